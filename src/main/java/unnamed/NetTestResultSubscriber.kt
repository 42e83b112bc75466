package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.NetTestResultResp
import com.hikvision.hikconnect.axiom2.setting.communication.mobilenet.DialNetSettingContract
import com.hikvision.hikconnect.axiom2.setting.communication.mobilenet.DialNetSettingPresenter

/** The result of the network test NetTestSubscriber started: the waiting dialog closes and the result is shown. */
class NetTestResultSubscriber(private val presenter: DialNetSettingPresenter, view: DialNetSettingContract.View) : Axiom2Subscriber<NetTestResultResp>(view) {

    override fun onNext(t: NetTestResultResp) {
        presenter.view.dismissWaitingDialog()
        presenter.view.showNetTestResult(t.result == "success")
    }
}
