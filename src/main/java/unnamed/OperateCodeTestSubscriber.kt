package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.main.AXProMainPresenter
import com.hikvision.hikconnect.axiom2.main.Axiom2MainContract

/** The panel accepted the operation code: the operation is sent with it. A refused code ends it. */
class OperateCodeTestSubscriber(
    private val presenter: AXProMainPresenter,
    private val view: Axiom2MainContract.View
) : Axiom2Subscriber<BaseResponseStatusResp>(view) {
    override fun onNext(t: BaseResponseStatusResp) {
        view.dismissWaitingDialog()
        presenter.dispatchOperate()
    }

    override fun onRequestFailed() {
        presenter.operateCode = null
    }
}
