package unnamed

import android.text.TextUtils
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.MailingTestResult
import com.hikvision.hikconnect.axiom2.setting.communication.emailnotification.EmailPushFragment

/**
 * The result of a background test mail: while the panel still reports "testing" it is asked for
 * again a second later; then the waiting dialog closes and the outcome ("ok" = sent) is shown.
 */
class EmailTestResultConsumer(private val fragment: EmailPushFragment) :
    Axiom2Subscriber<MailingTestResult>(fragment) {

    override fun onNext(t: MailingTestResult) {
        if (t.status.equals("testing", ignoreCase = true)) {
            fragment.handler.sendEmptyMessageDelayed(0, TestEmailAsyncConsumer.POLL_DELAY_MS)
            return
        }
        fragment.dismissWaitingDialog()
        val sent = !TextUtils.isEmpty(t.errorDescription) && (t.errorDescription == "ok" || t.errorDescription == "OK")
        fragment.showToast(if (sent) R.string.p02_email_test_success else R.string.p02_email_test_fail)
    }
}
