package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Sets the do-not-disturb mode of the device [deviceId] to [status] (1 on, 0 off) through the cloud; [channelNo]
 * 0 is the whole device, 1 its only channel.
 */
class DisturbModeRequest(
    private val deviceId: String,
    private val channelNo: Int,
    private val status: Int
) : BaseDataRequest() {

    interface DisturbModeApi {
        @FormUrlEncoded
        @PUT("/v3/devices/{deviceSerial}/{channelNo}/disturb")
        fun setDisturbMode(
            @Path("deviceSerial") deviceSerial: String,
            @Path("channelNo") channelNo: Int,
            @Field("enable") status: Int
        ): Call2<BaseRespV3>
    }

    override fun rawRemote(value: Any?): Any =
        RetrofitFactory.getRetrofit().create(DisturbModeApi::class.java).setDisturbMode(deviceId, channelNo, status).execute()

    /** Runs [request] and tells [listener] on the UI thread. */
    class RemoteTask(request: DisturbModeRequest, listener: AsyncListener<Void, BaseException>) : CloudCallTask(request, listener)
}
