package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.DeviceLanguageBody
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.DeviceLanguageRes
import io.reactivex.Observable

/** The language of an access-control device over ISAPI (made by ISAPIFactory's emitter). */
interface DeviceLanguageIsapi {
    @IsapiCall(method = "GET", path = "/ISAPI/System/DeviceLanguage?format=json")
    fun getDeviceLanguage(@DeviceSerial deviceSerial: String): DeviceLanguageBody?
}

/** Reads the language of [deviceSerial]; absent when the device names none. */
class DeviceLanguageRequest(private val deviceSerial: String) {
    fun rxGet(): Observable<Optional<DeviceLanguageRes>> = Observable.fromCallable {
        Optional.fromNullable(
            ISAPIFactory.emitter().create(DeviceLanguageIsapi::class.java).getDeviceLanguage(deviceSerial)?.deviceLanguage
        )
    }
}
