package unnamed

import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/** Reads the relay outputs of the device [deviceSerial] from the device; the value is the list of relays. */
class RelayDetailRequest(private val deviceSerial: String?) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any =
        ISAPIFactory.emitter().create(RelayOutputApi::class.java).getOutputs(deviceSerial ?: "").outputs ?: emptyList<RelayItem>()

    /** Runs [request] on the executor's thread and hands the relays (or the failure) to [listener] on the UI thread. */
    open class RequestRunnable(
        private val request: RelayDetailRequest,
        private val listener: AsyncListener<List<RelayItem>, YSNetSDKException>
    ) : Runnable {
        @Suppress("UNCHECKED_CAST")
        override fun run() {
            try {
                val relays = request.remote() as List<RelayItem>
                request.runOnUiThread { listener.onResult(relays, From.REMOTE) }
            } catch (e: Exception) {
                val error = e as? YSNetSDKException ?: YSNetSDKException(e.message, 0)
                request.runOnUiThread { listener.onError(error) }
            }
        }
    }

    /** The same task under the name the device-setting service uses. */
    class ExecuteTask(
        request: RelayDetailRequest,
        listener: AsyncListener<List<RelayItem>, YSNetSDKException>
    ) : RequestRunnable(request, listener)
}
