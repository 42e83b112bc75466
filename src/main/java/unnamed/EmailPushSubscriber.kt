/*
 * Receives the responses of a stream that can emit both a mailing configuration and mailing
 * capabilities, and stores each on the presenter by its runtime type; values of any other type are
 * dropped.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.MailingCapabilitiesResp
import com.hikvision.hikconnect.axiom2.http.bean.MailingResp
import com.hikvision.hikconnect.axiom2.setting.communication.emailnotification.EmailPushContract
import com.hikvision.hikconnect.axiom2.setting.communication.emailnotification.EmailPushPresenter

/**
 * 订阅查询到邮件的配置信息
 */
internal class EmailPushSubscriber(private val presenter: EmailPushPresenter, contract: EmailPushContract.View) : Axiom2Subscriber<Any>(contract) {

    override fun dismissLoading() {
        presenter.view.dismissWaitingDialog()
    }

    override fun onComplete() {
        dismissLoading()
        // Runs only on completion, so every emitted response is already stored; nothing is shown
        // when no MailingResp or no list arrived.
        presenter.mailingResp?.mailingDTOList?.let { presenter.view.showMailingList(it) }
    }

    override fun onNext(data: Any) {
        when (data) {
            is MailingResp -> presenter.mailingResp = data
            is MailingCapabilitiesResp -> presenter.mailingCapabilities = data
        }
    }
}
