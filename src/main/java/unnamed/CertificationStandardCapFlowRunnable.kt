/*
 * Mirrors CertificationStandardCapAsyncRunnable for flow listeners. It runs the capability request
 * on the worker thread, then posts CertificationStandardCapRemoteRunnable on success or
 * CertificationStandardCapFlowErrorRunnable on a BaseException to the UI thread. Nothing is posted
 * when the listener is null.
 */
package unnamed

import com.hikvision.hikconnect.network.restful.exception.BaseException
import unnamed.RawAsyncFlowListener as AsyncFlowListener

class CertificationStandardCapFlowRunnable(
    val outer: CertificationStandardCapRequest,
    val listener: AsyncFlowListener?,
) : Runnable {
    override fun run() {
        try {
            this.outer.requestCertificationStandard().also { resp ->
                listener?.run { outer.runOnUiThread(CertificationStandardCapRemoteRunnable(this@CertificationStandardCapFlowRunnable, resp)) }
            }
        } catch (e: BaseException) {
            listener?.run { outer.runOnUiThread(CertificationStandardCapFlowErrorRunnable(this@CertificationStandardCapFlowRunnable, e)) }
        }
    }

}
