package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.Path
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import io.reactivex.Observable

/** Whether channel [channelNo] of the device [deviceSerial] offers motion detection: a value when it does, an error when not. */
class MotionDetectionRequest(private val deviceSerial: String?, private val channelNo: Int) {

    interface MotionDetectionApi {
        @IsapiCall(method = "GET", path = "/ISAPI/System/Video/inputs/channels/{channel}/motionDetection/capabilities?format=json")
        fun getCapabilities(@DeviceSerial deviceSerial: String, @Path("channel") channel: Int): String
    }

    fun rxGet(): Observable<Optional<*>> = Observable.fromCallable<Optional<*>> {
        Optional.of(ISAPIFactory.emitter().create(MotionDetectionApi::class.java).getCapabilities(deviceSerial ?: "", channelNo))
    }
}
