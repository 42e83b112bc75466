package unnamed

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp
import io.reactivex.Observable

/** The voice prompt of an alarm host over ISAPI (made by ISAPIFactory's emitter). */
interface VoicePromptIsapi {
    @IsapiCall(method = "GET", path = "/ISAPI/SecurityCP/Configuration/voicePrompt?format=json")
    fun getVoicePrompt(@DeviceSerial deviceSerial: String): VoicePromptBody

    @IsapiCall(method = "PUT", path = "/ISAPI/SecurityCP/Configuration/voicePrompt?format=json")
    fun setVoicePrompt(@DeviceSerial deviceSerial: String, @Body body: VoicePromptBody): BaseResponseStatusResp
}

class VoicePromptBody(@SerializedName("VoicePrompt") var voicePrompt: GetVoiceStateResp? = null)

/** Reads the voice prompt state of the alarm host [deviceSerial]. */
class VoicePromptStateRequest(private val deviceSerial: String) {
    fun rxGet(): Observable<GetVoiceStateResp> = Observable.fromCallable {
        ISAPIFactory.emitter().create(VoicePromptIsapi::class.java).getVoicePrompt(deviceSerial).voicePrompt
            ?: throw YSNetSDKException("no voice prompt state", 0)
    }
}

/** Sets the voice prompt mode of the alarm host [deviceSerial]; fails with the device's error code when refused. */
class SetVoicePromptRequest(private val deviceSerial: String, private val mode: Int) {
    fun rxGet(): Observable<Unit> = Observable.fromCallable {
        val resp = ISAPIFactory.emitter().create(VoicePromptIsapi::class.java)
            .setVoicePrompt(deviceSerial, VoicePromptBody(GetVoiceStateResp(true, mode)))
        if (resp.statusCode != 1) throw YSNetSDKException(resp.errorMsg ?: resp.statusString ?: "", resp.errorCode)
        Unit
    }
}
