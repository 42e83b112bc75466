package unnamed

import com.hikvision.hikconnect.devicesetting.line.LineLinkApi
import com.hikvision.hikconnect.devicesetting.line.LineLinkInfo
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import io.reactivex.Observable

/**
 * Sets the line-link switch of the device [deviceSerial] to [status] (1 on, 0 off): the observable gives the
 * status set, or fails with the device's error code when the device refuses it.
 */
class SetSwitchRequest(private val deviceSerial: String?, private val status: Int) {

    fun rxGet(): Observable<Int> = Observable.fromCallable {
        val resp = ISAPIFactory.emitter().create(LineLinkApi::class.java)
            .setLineLink(deviceSerial ?: "", LineLinkInfo(status == 1))
        if (resp.statusCode != 1) throw YSNetSDKException(resp.errorMsg ?: resp.statusString ?: "", resp.errorCode)
        status
    }
}
