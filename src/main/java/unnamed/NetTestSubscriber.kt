/*
 * Chains the two steps of a network test. When the request that starts the test emits, it
 * subscribes a NetTestResultSubscriber to the result query for the presenter's deviceId and
 * testType. Errors go through the base class handling first, and then the waiting dialog is
 * dismissed.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.ResponseStatus
import com.hikvision.hikconnect.axiom2.setting.communication.mobilenet.DialNetSettingContract
import com.hikvision.hikconnect.axiom2.setting.communication.mobilenet.DialNetSettingPresenter

/**
 * 网络检测订阅者
 */
class NetTestSubscriber(private val presenter: DialNetSettingPresenter, view: DialNetSettingContract.View) : Axiom2Subscriber<ResponseStatus>(view) {

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.dismissWaitingDialog()
    }

    override fun onNext(t: ResponseStatus) {
        // The ResponseStatus is not inspected, so any emitted status starts the result query.
        presenter.subscribe(Axiom2HttpUtil.getNetTestResult(presenter.deviceId, presenter.testType), NetTestResultSubscriber(presenter, presenter.view))
    }
}
