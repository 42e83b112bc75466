/*
 * Stores one capability response from an Axiom alarm host in the shared CardCapCache, keyed by the
 * presenter's axiomSerial, then refreshes the host status when the stream ends. onNext checks the
 * response's runtime type and writes its capability object into the matching cache map, and a
 * response of any other type is ignored. Both onError and onComplete dismiss the waiting dialog
 * and call refreshAxiomStatus, so the refresh runs after the stream ends either way and sees
 * whatever the cache holds by then.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomMainNewContract
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomMainNewPresenter
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomSubscriber
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.OutputCapInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.OutputCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.OutputModuleCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.OutputModuleCapabilityResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.RemoteCtrlCapInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.RemoteCtrlCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.RepeaterCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.RepeaterCapabilityResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SirenCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SirenCapabilityResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ZoneCapResp

class AxiomCapabilitySubscriber(private val presenter: AxiomMainNewPresenter, view: AxiomMainNewContract.View) : AxiomSubscriber<Optional<BaseResponseStatusResp>>(view) {

    override fun onNext(t: Optional<BaseResponseStatusResp>) {
        // orNull turns an absent Optional into null, which matches none of the is-checks below, so
        // nothing is cached.
        val baseResponseStatus = t.orNull()
        if (baseResponseStatus is RepeaterCapabilityResp) {
            val repeaterCap: RepeaterCapResp? = baseResponseStatus.RepeaterCap
            // Every branch except the zone one unwraps the nested capability field before caching;
            // that field is nullable and is passed to put without a check.
            CardCapCache.getInstance().repeaterCaps.put(presenter.axiomSerial, repeaterCap)
        } else if (baseResponseStatus is OutputModuleCapabilityResp) {
            val outputModuleCap: OutputModuleCapResp? = baseResponseStatus.OutputModuleCap
            CardCapCache.getInstance().outputModuleCaps.put(presenter.axiomSerial, outputModuleCap)
        } else if (baseResponseStatus is SirenCapabilityResp) {
            val sirenCap: SirenCapResp? = baseResponseStatus.SirenCap
            CardCapCache.getInstance().sirenCaps.put(presenter.axiomSerial, sirenCap)
        } else if (baseResponseStatus is ZoneCapResp) {
            // ZoneCapResp is cached whole rather than unwrapped, unlike the other response types.
            CardCapCache.getInstance().zoneCaps.put(presenter.axiomSerial, baseResponseStatus)
        } else if (baseResponseStatus is OutputCapResp) {
            val outputCap: OutputCapInfo? = baseResponseStatus.OutputCap
            CardCapCache.getInstance().outputCaps.put(presenter.axiomSerial, outputCap)
        } else if (baseResponseStatus is RemoteCtrlCapResp) {
            val remoteCtrlCap: RemoteCtrlCapInfo? = baseResponseStatus.RemoteCtrlCap
            CardCapCache.getInstance().remoteCtrlCaps.put(presenter.axiomSerial, remoteCtrlCap)
        }
    }

    /**
     * Errors still trigger the status refresh, so the screen updates even when a capability query
     * fails.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.dismissWaitingDialog()
        presenter.refreshAxiomStatus()
    }

    override fun onComplete() {
        presenter.view.dismissWaitingDialog()
        presenter.refreshAxiomStatus()
    }
}
