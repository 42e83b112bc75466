package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.InputProxyChannelList
import com.hikvision.hikconnect.axiom2.http.bean.SystemFaultCheckCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemFaultCheckInfo
import com.hikvision.hikconnect.axiom2.setting.system.fragment.FaultDetectPresenter

/**
 * Gathers the fault check page's answers (capability, settings, linked cameras) in whatever order
 * they arrive, and shows them once all have come: the capability first, because the settings'
 * display reads the rows it made visible. The IPC row is kept only while cameras are linked.
 */
class InfoLoadObserver(private val presenter: FaultDetectPresenter) : Axiom2Subscriber<Any>(presenter.view) {

    override fun onNext(t: Any) {
        when (t) {
            is SystemFaultCheckCapResp -> {
                presenter.faultCheckCap = t.faultCheckCap
                IsapiDataCache.cache[SystemFaultCheckCapResp::class.java.simpleName] = t
            }
            is SystemFaultCheckInfo -> presenter.faultCheck = t.faultCheckInfo
            is InputProxyChannelList -> presenter.pendingChange = !t.channelList.isNullOrEmpty()
        }
    }

    override fun onComplete() {
        presenter.view.dismissWaitingDialog()
        presenter.faultCheckCap?.let { presenter.view.showFaultCheckCap(it) }
        presenter.faultCheck?.let { presenter.view.onFaultCheckSaved(it) }
        super.onComplete()
    }
}
