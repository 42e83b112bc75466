package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.extdev.RepeaterSettingContract
import com.hikvision.hikconnect.axiom2.extdev.RepeaterSettingPresenter
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterCapResp
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterListResp

/**
 * Takes the answers of the repeater screen's first load (the repeater list or search page, and
 * the capability, in any order): the repeater [repeaterId] and the capability go to the
 * presenter, and the view is shown once all answers are in.
 */
class RepeaterInfoCallback(
    private val repeaterId: Int,
    private val presenter: RepeaterSettingPresenter,
    private val view: RepeaterSettingContract.RepeaterSettingView
) : Axiom2Subscriber<Any>(view) {

    init {
        presenter.repeaterId = repeaterId
    }

    override fun onNext(t: Any) {
        when (t) {
            is RepeaterListResp -> presenter.repeaterInfo =
                t.List?.mapNotNull { it.Repeater }?.firstOrNull { it.id == repeaterId } ?: presenter.repeaterInfo
            is RepeaterCapResp -> presenter.repeaterCap = t
        }
    }

    override fun onComplete() {
        view.dismissWaitingDialog()
        view.onRepeaterInfoLoaded(presenter.repeaterInfo, presenter.repeaterCap)
        super.onComplete()
    }
}
