package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigInfo
import com.hikvision.hikconnect.axiom2.http.bean.AdvancedParameter
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.setting.system.fragment.SystemIndicatorContract
import com.hikvision.hikconnect.axiom2.setting.system.fragment.SystemIndicatorPresenter

/**
 * Ends the save of the arming options: once the panel took them, the presenter keeps [info] (with
 * [parameter]) as the panel's settings and the view shows them and says so.
 */
class SystemIndicatorSaveSubscriber(
    private val presenter: SystemIndicatorPresenter,
    private val info: AdvanceConfigInfo,
    private val parameter: AdvancedParameter,
    private val view: SystemIndicatorContract.SystemIndicatorView
) : Axiom2Subscriber<BaseResponseStatusResp>(view) {

    override fun onNext(t: BaseResponseStatusResp) {
        view.dismissWaitingDialog()
        info.AdvancedParameter = parameter
        presenter.advanceConfigInfo = info
        view.showToast(R.string.save_success)
        view.showConfig(info, presenter.advancedParameterCap)
    }
}
