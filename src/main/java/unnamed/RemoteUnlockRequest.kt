package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest

/**
 * Opens lock [lockIndex] (0-based) of channel [channelNo] of the device [deviceSerial] through the cloud,
 * for devices without ISAPI; [type] is the kind of unlock (1: by the user). Same call as DoorUnlockRequest.
 */
class RemoteUnlockRequest(
    private val type: Int,
    private val deviceSerial: String,
    private val channelNo: Int,
    private val lockIndex: Int
) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any =
        RetrofitFactory.getRetrofit().create(DoorUnlockRequest.DoorUnlockApi::class.java)
            .unlock(deviceSerial, channelNo, lockIndex, type).execute()

    /** Runs [request] and tells [listener] on the UI thread. */
    class UnlockTask(request: RemoteUnlockRequest, listener: AsyncListener<Void, BaseException>) : CloudCallTask(request, listener)
}
