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

/** Turns the alarm output of channel [channelNo] of the device [deviceSerial] on ([enable]) or off through the cloud. */
class AlarmOutputRequest(
    private val deviceSerial: String,
    private val channelNo: Int,
    private val enable: Boolean
) : BaseDataRequest() {

    interface AlarmOutputApi {
        @FormUrlEncoded
        @PUT("/v3/devices/{deviceSerial}/{channelNo}/alarmOutput")
        fun setAlarmOutput(
            @Path("deviceSerial") deviceSerial: String,
            @Path("channelNo") channelNo: Int,
            @Field("enable") enable: Int
        ): Call2<BaseRespV3>
    }

    override fun rawRemote(value: Any?): Any =
        RetrofitFactory.getRetrofit().create(AlarmOutputApi::class.java)
            .setAlarmOutput(deviceSerial, channelNo, if (enable) 1 else 0).execute()

    /** Runs [request] and tells [listener] on the UI thread. */
    class RemoteTask(request: AlarmOutputRequest, listener: AsyncListener<Void, BaseException>) : CloudCallTask(request, listener)
}
