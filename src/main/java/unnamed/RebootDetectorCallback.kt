package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.setting.system.fragment.OptionManagementContract
import com.hikvision.hikconnect.axiom2.setting.system.fragment.OptionManagementPresenter

/** Ends the detector restart request: closes the waiting dialog and says that the panel took it. */
class RebootDetectorCallback(
    private val presenter: OptionManagementPresenter,
    private val view: OptionManagementContract.OptionManagementView
) : Axiom2Subscriber<BaseResponseStatusResp>(view) {

    override fun onNext(t: BaseResponseStatusResp) {
        view.dismissWaitingDialog()
        view.showToast(R.string.p02_detector_reboot_started)
    }
}
