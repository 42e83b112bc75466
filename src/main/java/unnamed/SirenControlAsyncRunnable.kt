/*
 * Worker-thread body for SirenControlRequest.asyncRemote. It calls the request's remote() and
 * discards the value, then, if a listener exists, posts SirenControlResultRunnable on success or
 * SirenControlErrorRunnable on a BaseException.
 */
package unnamed

import com.hikvision.hikconnect.network.restful.exception.BaseException
import unnamed.RawAsyncListener as AsyncListener

class SirenControlAsyncRunnable(
    val outer: SirenControlRequest,
    val listener: AsyncListener?,
) : Runnable {
    override fun run() {
        try {
            this.outer.remote()
            listener?.run { outer.runOnUiThread(SirenControlResultRunnable(this@SirenControlAsyncRunnable)) }
        } catch (e: BaseException) {
            listener?.run { outer.runOnUiThread(SirenControlErrorRunnable(this@SirenControlAsyncRunnable, e)) }
        }
    }

}
