package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.ys.ezdatasource.BaseDataRequest
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Hangs up the intercom call [callId] through the cloud; [type] tells how this client ends it
 * (2: ended here after the answer button, for calling devices that take no answer).
 */
class CallHangUpRequest(private val callId: String, private val type: Int) : BaseDataRequest() {

    interface HangUpApi {
        @FormUrlEncoded
        @PUT("/v3/calls/{callId}/hangup")
        fun hangUp(@Path("callId") callId: String, @Field("type") type: Int): Call2<BaseRespV3>
    }

    override fun rawRemote(value: Any?): Any =
        RetrofitFactory.getRetrofit().create(HangUpApi::class.java).hangUp(callId, type).execute()
}
