package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import io.reactivex.Observable

/**
 * Sets the open time of door [doorNo] of the access-control device [deviceSerial] to [openDuration] seconds;
 * fails with the device's error code when the device refuses it.
 */
class DoorTimeRequest(private val deviceSerial: String?, private val doorNo: Int, private val openDuration: Int) {

    fun rxGet(): Observable<Optional<BaseResponseStatusResp>> = Observable.fromCallable {
        val resp = ISAPIFactory.emitter().create(DoorParamApi::class.java)
            .setDoorParam(deviceSerial ?: "", doorNo, DoorParamResp(DoorParam(openDuration)))
        if (resp.statusCode != 1) throw YSNetSDKException(resp.errorMsg ?: resp.statusString ?: "", resp.errorCode)
        Optional.of(resp)
    }
}
