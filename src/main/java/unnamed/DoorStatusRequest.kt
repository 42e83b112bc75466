package unnamed

import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import io.reactivex.Observable

/**
 * Reads the open time (seconds) of door [doorNo] of the access-control device [deviceSerial]. [channelNo] is
 * the camera channel the door belongs to (0: the device has no camera channels).
 */
class DoorStatusRequest(private val deviceSerial: String?, val channelNo: Int, private val doorNo: Int) {

    fun rxGet(): Observable<Int> = Observable.fromCallable {
        ISAPIFactory.emitter().create(DoorParamApi::class.java).getDoorParam(deviceSerial ?: "", doorNo)
            .doorParam?.openDuration ?: throw IllegalStateException("no door open time")
    }
}
