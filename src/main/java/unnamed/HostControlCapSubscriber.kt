/*
 * Handles the host capability reply: it hides the wait dialog, stores the reply on the presenter
 * and in AxiomCapCache, then calls checkOperateCode. This order means the check runs only after
 * the new capability is in place.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.HostControlCapResp
import com.hikvision.hikconnect.axiom2.main.AXProMainPresenter
import com.hikvision.hikconnect.axiom2.main.Axiom2MainContract

/** The host's control capability read before an operation: kept, then the operation goes on. */
class HostControlCapSubscriber(
    private val presenter: AXProMainPresenter,
    private val view: Axiom2MainContract.View
) : Axiom2Subscriber<HostControlCapResp>(view) {
    override fun onNext(t: HostControlCapResp) {
        view.dismissWaitingDialog()
        presenter.hostControlCap = t
        // Keyed by the reply class's full name, so a later lookup of this type in capMap finds
        // this reply.
        AxiomCapCache.capMap[HostControlCapResp::class.java.name] = t
        presenter.checkOperateCode()
    }
}
