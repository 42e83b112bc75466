package unnamed

import com.hikvision.hikconnect.audioprocess.v3.config.http.api.CustomAudioInfoListBean
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall

/**
 * The device's audio alarm over ISAPI (made by ISAPIFactory's emitter): its capabilities and the custom audio
 * files stored on it. [cmd] is the command number the callers pass with each call; the emitter sends the path.
 */
interface CustomAudioApi {
    @IsapiCall(method = "GET", path = "/ISAPI/Event/triggers/notifications/AudioAlarm/capabilities?format=json")
    fun getAudioAlarmCapability(@DeviceSerial deviceSerial: String, cmd: Int): AudioAlarmCapResp

    @IsapiCall(method = "GET", path = "/ISAPI/Event/triggers/notifications/AudioAlarm/customAudioInfo?format=json")
    fun getCustomAudioInfoList(@DeviceSerial deviceSerial: String, cmd: Int): CustomAudioInfoListBean
}

/** The audio alarm capabilities: whether custom audio is supported and how it may be addressed. */
class AudioAlarmCapResp {
    var AudioAlarmCap: Cap = Cap()

    class Cap {
        var isSupportCustomAudio: Boolean = false
        var isSupportAudioURLWithHTTPS: Boolean = false
        var isSupportCustomAudioURL: Boolean = false
    }
}
