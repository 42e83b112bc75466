package unnamed

import hik.common.os.deviceconfigwebview.model.DeviceInfo
import hik.common.os.isapiclient.param.ISAPIRequestParam

/**
 * A device configuration view: opens [url] of the device's web page for [deviceInfo], reaching the
 * device as [requestParam] says (or through [requestProtocol] when the host gives one).
 */
interface DeviceViewApi {
    fun initDevice(
        deviceInfo: DeviceInfo,
        requestParam: ISAPIRequestParam,
        url: String,
        listener: DeviceConfigListener,
        builderConfig: ClientConfigurator? = null,
        requestProtocol: ISAPIRequestProtocol? = null
    )
}
