/*
 * UI-thread step of the callback path: the response is wrapped via wrapListenerResult, cast back
 * and delivered to onResult tagged From.REMOTE. It does nothing without a listener.
 */
package unnamed

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.CertificationStandardCapResp
import com.ys.ezdatasource.From

class CertificationStandardCapResultRunnable(
    val parent: CertificationStandardCapAsyncRunnable,
    val resp: CertificationStandardCapResp,
) : Runnable {
    override fun run() = parent.listener?.run { this.onResult(CertificationStandardCapRequest.wrapListenerResult(parent.outer, resp) as CertificationStandardCapResp?, From.REMOTE) } ?: Unit
}
