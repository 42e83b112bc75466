package unnamed

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import com.hikvision.ys.pub.sadp.SadpDeviceInfo

/** The network-configuration (smart add) screen as its presenter, count-downs and observers see it. */
interface SmartAddCameraView {

    fun showWaitingDialog(message: String?)

    fun dismissWaitingDialog()

    /** The cloud knows the device now (it joined the network): the screen checks it and adds it. */
    fun onSearchDeviceFound(searchDeviceInfo: SearchDeviceInfo)

    /** The device answered the local-network (SADP) search. */
    fun onSadpDeviceFound(sadpDeviceInfo: SadpDeviceInfo)

    /** The device was added to the account. */
    fun onDeviceSearched(deviceInfoExt: DeviceInfoExt)

    /** The add request failed with [errorCode]. */
    fun onAddError(errorCode: Int, errorMsg: String)

    /** The device is ready in the account (after a cross-region wait). */
    fun onDeviceReady()

    /** The device was in the account already. */
    fun onDeviceAlreadyAdded()

    /** Seconds left of the configuration's count-down. */
    fun onCountDownChanged(count: Int)

    /** The signed-in account may not be allowed to configure devices ([info]: the device, when known). */
    fun checkVisitorPermission(info: SearchDeviceInfo?)

    fun onConfigFailed()

    fun onConfigTimeout()
}
