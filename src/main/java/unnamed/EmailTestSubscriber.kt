/*
 * Reports an email notification test's outcome to the presenter's view and closes its waiting
 * dialog when the request finishes.
 */
package unnamed

import android.text.TextUtils

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.MailingTestResult
import com.hikvision.hikconnect.axiom2.setting.communication.emailnotification.EmailNotificationContract
import com.hikvision.hikconnect.axiom2.setting.communication.emailnotification.EmailNotificationPresenter

class EmailTestSubscriber(val mPresenter: EmailNotificationPresenter, listener: EmailNotificationContract.View): Axiom2Subscriber<MailingTestResult>(listener, true) {

    override fun onFinished() {
        mPresenter.view.dismissWaitingDialog()
    }

    override fun onNext(t: MailingTestResult) {
        // Only the exact strings ok or OK count as success. Null, empty or any other text, such as
        // Ok, shows a failed test.
        if (!TextUtils.isEmpty(t.errorDescription) && (t.errorDescription == "ok" || t.errorDescription == "OK")) {
            mPresenter.view.showTestResult(true)
        } else {
            mPresenter.view.showTestResult(false)
        }
    }
}
