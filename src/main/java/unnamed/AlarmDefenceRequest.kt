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
 * Turns the alarm of channel [channelNo] (0: the whole device) of the device [deviceSerial] on ([type] 0) or
 * off (any other value) through the cloud.
 */
class AlarmDefenceRequest(
    private val deviceSerial: String,
    private val channelNo: Int,
    private val type: Int
) : BaseDataRequest() {

    interface AlarmDefenceApi {
        @FormUrlEncoded
        @PUT("/v3/devices/{deviceSerial}/{channelNo}/alarm/defence")
        fun setDefence(
            @Path("deviceSerial") deviceSerial: String,
            @Path("channelNo") channelNo: Int,
            @Field("enable") enable: Int
        ): Call2<BaseRespV3>
    }

    override fun rawRemote(value: Any?): Any =
        RetrofitFactory.getRetrofit().create(AlarmDefenceApi::class.java)
            .setDefence(deviceSerial, channelNo, if (type == 0) 1 else 0).execute()

    /** Runs [request] and tells [listener] on the UI thread. */
    class RemoteTask(request: AlarmDefenceRequest, listener: AsyncListener<Void, BaseException>) : CloudCallTask(request, listener)
}
