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
 * Answers the intercom call that the device [deviceSerial] is ringing with, through the cloud: the
 * device stops ringing the other clients and opens the call to this one. A reply other than 200
 * (the call ended, or another client answered it) fails with its code.
 */
class CallRequest2(private val deviceSerial: String?) : BaseDataRequest() {

    interface CallApi {
        @FormUrlEncoded
        @PUT("/v3/devices/{deviceSerial}/call")
        fun answer(@Path("deviceSerial") deviceSerial: String, @Field("operation") operation: String): Call2<BaseRespV3>
    }

    override fun rawRemote(value: Any?): Any =
        RetrofitFactory.getRetrofit().create(CallApi::class.java).answer(deviceSerial ?: "", "answer").execute()

    /** Runs [request] on the executor's thread and tells [listener] on the UI thread. */
    class RemoteRunnable(request: CallRequest2, listener: AsyncListener<Void, BaseException>) : CloudCallTask(request, listener)
}
