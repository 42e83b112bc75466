/*
 * UI-thread step of the flow path: the response goes through the request's wrap() via
 * wrapFlowResult, is cast back to CertificationStandardCapResp? and is handed to onRemote. It is a
 * no-op without a listener.
 */
package unnamed

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.CertificationStandardCapResp

class CertificationStandardCapRemoteRunnable(
    val parent: CertificationStandardCapFlowRunnable,
    val resp: CertificationStandardCapResp,
) : Runnable {
    override fun run() = parent.listener?.run { this.onRemote(CertificationStandardCapRequest.wrapFlowResult(parent.outer, resp) as CertificationStandardCapResp?) } ?: Unit
}
