/*
 * Handles the panel's reply to saving one receiving centre's push settings, on the view the
 * subscriber was built with.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.setting.communication.push.arc.ArcPushContract
import com.hikvision.hikconnect.axiom2.setting.communication.push.arc.ArcPushPresenter

/** Ends the save of one alarm receiving centre's push settings. */
class ArcSaveSubscriber(private val presenter: ArcPushPresenter, private val view: ArcPushContract.View2) :
    Axiom2Subscriber<BaseResponseStatusResp>(view) {

    /**
     * Any reply reaching here counts as saved; its fields are not read.
     */
    override fun onNext(t: BaseResponseStatusResp) {
        view.dismissWaitingDialog()
        view.showToast(R.string.save_success)
    }
}
