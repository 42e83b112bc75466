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
 * Opens the lock [lockIndex] (0-based) of channel [channelNo] of the device [deviceSerial] through the cloud
 * (devices without ISAPI); [type] is the kind of unlock (1: by the user).
 */
class DoorUnlockRequest(
    private val type: Int,
    private val deviceSerial: String,
    private val channelNo: Int,
    private val lockIndex: Int
) : BaseDataRequest() {

    interface DoorUnlockApi {
        @FormUrlEncoded
        @PUT("/v3/devices/{deviceSerial}/{channelNo}/lock")
        fun unlock(
            @Path("deviceSerial") deviceSerial: String,
            @Path("channelNo") channelNo: Int,
            @Field("lockIndex") lockIndex: Int,
            @Field("type") type: Int
        ): Call2<BaseRespV3>
    }

    override fun rawRemote(value: Any?): Any =
        RetrofitFactory.getRetrofit().create(DoorUnlockApi::class.java).unlock(deviceSerial, channelNo, lockIndex, type).execute()

    /** Runs [request] and tells [listener] on the UI thread. */
    class RemoteTask(request: DoorUnlockRequest, listener: AsyncListener<Void, BaseException>) : CloudCallTask(request, listener)
}
