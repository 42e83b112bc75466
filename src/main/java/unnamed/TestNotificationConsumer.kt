package unnamed

import android.text.TextUtils
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.MailingTestResult
import com.hikvision.hikconnect.axiom2.setting.communication.emailnotification.EmailPushFragment

/** Ends a test mail the panel sent at once: closes the waiting dialog and tells whether the mail went out ("ok"). */
class TestNotificationConsumer(private val fragment: EmailPushFragment) :
    Axiom2Subscriber<MailingTestResult>(fragment) {

    override fun onNext(t: MailingTestResult) {
        fragment.dismissWaitingDialog()
        val sent = !TextUtils.isEmpty(t.errorDescription) && (t.errorDescription == "ok" || t.errorDescription == "OK")
        fragment.showToast(if (sent) R.string.p02_email_test_success else R.string.p02_email_test_fail)
    }
}
