package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT
import retrofit2.http.Path

/** Writes one key/value configuration item of a device channel through the cloud (e.g. "ChimeMusic"). */
interface DeviceConfigApi {
    @FormUrlEncoded
    @PUT("/v3/devconfig/v1/keyValue/{deviceSerial}/{channelNo}/op")
    fun setDeviceConfig(
        @Path("deviceSerial") deviceSerial: String,
        @Path("channelNo") channelNo: Int,
        @Field("key") key: String,
        @Field("value") value: String
    ): Call2<BaseRespV3>
}
