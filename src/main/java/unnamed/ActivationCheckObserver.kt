/*
 * Shows the device's reply to the capability check on the test activation activity. The dialog
 * closes, the raw text is logged and appended to the on-screen log under a heading, and a toast
 * points there; errors toast the exception message.
 */
package unnamed

import com.hikvision.hikconnect.test.activate.HikTestActivateActivity
import io.reactivex.observers.DefaultObserver

/** Shows the device's security capabilities (the "check security support" button) in the log. */
class ActivationCheckObserver(val activity: HikTestActivateActivity) : DefaultObserver<Any>() {

    override fun onNext(o: Any) {
        val result = o as String
        activity.dismissWaitingDialog()
        AppLogger.logDebug("HikTestActivity", "安全能力：")
        AppLogger.logDebug("HikTestActivity", result)
        activity.showToast("请看下方日志")
        HikTestActivateActivity.appendLogOf(activity, "安全能力：")
        activity.appendLog(result)
    }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        AppLogger.debugWithThrowable("HikTestActivity", e.localizedMessage, e)
        activity.showToast(e.localizedMessage)
    }

    override fun onComplete() {}
}
