package unnamed

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * Runs one SaaS/trust request ([BaseDataRequest.remote]) on the calling (worker) thread and hands
 * its answer, or the failure as a YSNetSDKException, to [listener] on the main thread.
 */
open class SaasRemoteRunnable<T>(
    private val request: BaseDataRequest,
    private val listener: AsyncListener<T, YSNetSDKException>?
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        try {
            val result = request.remote() as T
            request.runOnUiThread { listener?.onResult(result, From.REMOTE) }
        } catch (e: Throwable) {
            val error = e as? YSNetSDKException ?: (e.cause as? YSNetSDKException)
                ?: YSNetSDKException(e.message, 0)
            request.runOnUiThread { listener?.onError(error) }
        }
    }
}
