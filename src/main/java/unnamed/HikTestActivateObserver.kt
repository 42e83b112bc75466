/*
 * Handles the result of a test request for the activity. On success it closes the waiting dialog,
 * logs the response string, pulls out the EZVIZEnabled element and appends it, then the raw
 * response, to the activity's log. On error it closes the dialog, then logs the message and shows
 * it as a toast.
 */
package unnamed

import com.hikvision.hikconnect.test.activate.HikTestActivateActivity
import com.hikvision.hikconnect.utils.XmlUtils
import io.reactivex.observers.DefaultObserver

class HikTestActivateObserver(val activity: HikTestActivateActivity) : DefaultObserver<Any>() {
    override fun onComplete() {}

    override fun onError(throwable: Throwable) {
        activity.dismissWaitingDialog()
        AppLogger.debugWithThrowable("HikTestActivity", throwable.localizedMessage, throwable)
        activity.showToast(throwable.localizedMessage)
    }

    override fun onNext(o: Any) {
        val response = o as String
        activity.dismissWaitingDialog()
        AppLogger.logDebug("HikTestActivity", "能力状态：")
        AppLogger.logDebug("HikTestActivity", response)

        val ezvizEnabled = XmlUtils.getElementValue(response, "EZVIZEnabled")
        HikTestActivateActivity.appendLogOf(activity, "EZVIZEnabled：$ezvizEnabled")
        activity.appendLog("能力状态：")
        activity.appendLog(response)
    }
}
