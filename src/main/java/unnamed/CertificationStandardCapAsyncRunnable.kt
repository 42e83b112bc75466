/*
 * Runs the certification-standard capability request on a worker thread. When a listener is set,
 * it posts either a result runnable or an error runnable to the UI thread through the owning
 * request. Only BaseException is caught; any other throwable escapes run().
 */
package unnamed

import com.hikvision.hikconnect.network.restful.exception.BaseException
import unnamed.RawAsyncListener as AsyncListener

class CertificationStandardCapAsyncRunnable(
    val outer: CertificationStandardCapRequest,
    val listener: AsyncListener?,
) : Runnable {
    override fun run() {
        try {
            // With a null listener the request still runs, but its outcome is dropped without any
            // UI post.
            this.outer.requestCertificationStandard().also { resp ->
                listener?.run { outer.runOnUiThread(CertificationStandardCapResultRunnable(this@CertificationStandardCapAsyncRunnable, resp)) }
            }
        } catch (e: BaseException) {
            listener?.run { outer.runOnUiThread(CertificationStandardCapErrorRunnable(this@CertificationStandardCapAsyncRunnable, e)) }
        }
    }

}
