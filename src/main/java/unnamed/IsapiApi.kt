package unnamed

import com.hikvision.hikconnect.audioprocess.base.AudioAlarmCapAbilityResp
import com.hikvision.hikconnect.audioprocess.base.CustomAudioConfigStatusResp
import com.hikvision.hikconnect.audioprocess.base.CustomAudioTypeInfoResp
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall

/**
 * The V2 custom audio calls over ISAPI (made by ISAPIFactory's emitter): the audio formats and the custom audio
 * status of each channel, and the audio alarm capabilities. [cmd] is the command number the callers pass.
 */
interface IsapiApi {
    @IsapiCall(method = "GET", path = "/ISAPI/Event/triggers/notifications/AudioAlarm/customAudioTypeInfo?format=json")
    fun getAudioTypeInfo(@DeviceSerial deviceSerial: String, cmd: Int): CustomAudioTypeInfoResp

    @IsapiCall(method = "GET", path = "/ISAPI/Event/triggers/notifications/AudioAlarm/customAudioInfo/status?format=json")
    fun getAudioConfigStatus(@DeviceSerial deviceSerial: String, cmd: Int): CustomAudioConfigStatusResp

    @IsapiCall(method = "GET", path = "/ISAPI/Event/triggers/notifications/AudioAlarm/capabilities?format=json")
    fun getAudioAlarmCap(@DeviceSerial deviceSerial: String, cmd: Int): AudioAlarmCapAbilityResp
}
