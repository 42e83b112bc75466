package unnamed

import com.hikvision.hikconnect.audioprocess.v2.config.http.api.TransmissionResp
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The cloud's relay of a raw ISAPI request line (apiData) to a device, as UserDeviceApi sends it. */
interface RetrofitApi {
    @FormUrlEncoded
    @POST("/v3/userdevices/v1/isapi")
    fun isapi(
        @Field("deviceSerial") deviceSerial: String,
        @Field("apiKey") apiKey: Int,
        @Field("apiData") apiData: String
    ): Call2<TransmissionResp>
}
