package unnamed

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.TransmissionResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ConsumptionMode
import io.reactivex.Observable

/** The power consumption mode of a battery camera over ISAPI (made by ISAPIFactory's emitter). */
interface ConsumptionModeIsapi {
    /** The device's answer as it came: `{"ConsumptionMode": {...}}`. */
    @IsapiCall(method = "GET", path = "/ISAPI/System/consumptionMode?format=json")
    fun getConsumptionMode(@DeviceSerial deviceSerial: String): String

    @IsapiCall(method = "PUT", path = "/ISAPI/System/consumptionMode?format=json")
    fun setConsumptionMode(@DeviceSerial deviceSerial: String, @Body mode: ConsumptionModeBody): BaseResponseStatusResp
}

class ConsumptionModeBody(@SerializedName("ConsumptionMode") val mode: ConsumptionModeParam)

/** The fields of ConsumptionMode that the device keeps (without the cloud answer's meta). */
class ConsumptionModeParam(mode: ConsumptionMode) {
    val enabled = mode.enabled
    val powerThreshold = mode.powerThreshold
    val devWorkMode = mode.devWorkMode
    @SerializedName("Sleep")
    val sleep = mode.sleep
    @SerializedName("TimingSleep")
    val timingSleep = mode.timingSleep
}

/** Reads the consumption mode of [deviceSerial]; the device's answer text is handed on in a TransmissionResp. */
class GetConsumptionModeRequest(private val deviceSerial: String) {
    fun rxGet(): Observable<TransmissionResp> = Observable.fromCallable {
        TransmissionResp(0, ISAPIFactory.emitter().create(ConsumptionModeIsapi::class.java).getConsumptionMode(deviceSerial))
    }
}

/** Sets the consumption mode of [deviceSerial]; fails with the device's error code when the device refuses it. */
class SetConsumptionModeRequest(private val deviceSerial: String, private val mode: ConsumptionMode) {
    fun rxGet(): Observable<ConsumptionMode> = Observable.fromCallable {
        val resp = ISAPIFactory.emitter().create(ConsumptionModeIsapi::class.java)
            .setConsumptionMode(deviceSerial, ConsumptionModeBody(ConsumptionModeParam(mode)))
        if (resp.statusCode != 1) throw YSNetSDKException(resp.errorMsg ?: resp.statusString ?: "", resp.errorCode)
        mode
    }
}
