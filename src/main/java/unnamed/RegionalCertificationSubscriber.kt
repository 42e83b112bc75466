/*
 * Collects two results from one stream into the presenter, a UK certification capability and an
 * info object, then on completion hides the waiting dialog and shows both together.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.UKCertificationCap
import com.hikvision.hikconnect.axiom2.http.bean.UKCertificationInfo
import com.hikvision.hikconnect.axiom2.setting.system.fragment.RegionalCertificationContract
import com.hikvision.hikconnect.axiom2.setting.system.fragment.RegionalCertificationPresenter

internal class RegionalCertificationSubscriber(
    private val presenter: RegionalCertificationPresenter,
    view: RegionalCertificationContract.RegionalCertificationView
) : Axiom2Subscriber<Any>(view) {
    public override fun onFinish() {
        presenter.view.dismissWaitingDialog()
    }

    /**
     * Other item types are ignored, and a result that never arrives leaves its presenter field
     * with whatever value it had before.
     */
    override fun onNext(t: Any) {
        if (t is UKCertificationCap) {
            presenter.certificationCap = t
        } else if (t is UKCertificationInfo) {
            presenter.certificationInfo = t
        }
    }

    override fun onComplete() {
        onFinish()
        presenter.view.showUKCertification(presenter.certificationInfo, presenter.certificationCap)
    }
}
