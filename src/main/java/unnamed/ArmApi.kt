package unnamed

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.network.bean.BaseRespV3
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The arm state of a recorder (NVR): read per channel from the device over ISAPI (ISAPIFactory's emitter),
 * set through the cloud (Retrofit). Each side implements only the call made on it.
 */
interface ArmApi {
    /** Which channels have alarm notifications silenced (disturbing on). */
    @IsapiCall(method = "GET", path = "/ISAPI/Event/notification/disturbChannels?format=json")
    fun getChannelArmStatus(@DeviceSerial deviceSerial: String): ChannelDisturbResp?

    /** Sets the device's arm mode: 0 disarm, 1 arm, 2 silent arm. */
    @FormUrlEncoded
    @PUT("v3/devices/{deviceSerial}/armMode")
    fun setArmMode(@Path("deviceSerial") deviceSerial: String, @Field("mode") mode: Int): Observable<BaseRespV3>
}

class ChannelDisturbResp(@SerializedName("DisturbChannelList") var disturbChannelList: List<ChannelDisturb>? = null) {
    override fun toString() = "ChannelDisturbResp(disturbChannelList=$disturbChannelList)"
}

class ChannelDisturb(var channelID: Int? = null, var disturbEnabled: Boolean? = null) {
    override fun toString() = "ChannelDisturb(channelID=$channelID, disturbEnabled=$disturbEnabled)"
}
