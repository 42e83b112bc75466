package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/** Tells the SaaS platform that the trust message [msgId] has been read. */
class SaasMessageReadRequest(val msgId: String) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any? =
        RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java).setSaasMessageRead(msgId).execute()

    /** Sends the request on the calling (executor) thread and hands the answer or the error to [listener] on the UI thread. */
    @Suppress("UNCHECKED_CAST")
    class AsyncRunnable(
        private val request: SaasMessageReadRequest,
        private val listener: AsyncListener<*, *>?
    ) : Runnable {
        override fun run() {
            val target = listener as AsyncListener<Any?, Throwable>?
            try {
                val result = request.remote()
                target?.let { request.runOnUiThread { it.onResult(result, From.REMOTE) } }
            } catch (e: Throwable) {
                target?.let { request.runOnUiThread { it.onError(e) } }
            }
        }
    }
}
