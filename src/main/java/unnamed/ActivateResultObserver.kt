/*
 * Reacts to the outcome of an activation query on the given activity. A response string is logged,
 * and its Activated element value is shown as a toast and appended to the activity's log, while an
 * error shows its message.
 */
package unnamed

import com.hikvision.hikconnect.test.activate.HikTestActivateActivity
import com.hikvision.hikconnect.utils.XmlUtils
import io.reactivex.observers.DefaultObserver

class ActivateResultObserver(private val activity: HikTestActivateActivity) : DefaultObserver<Any>() {
    override fun onComplete() {

    }

    override fun onNext(t: Any) {
        val result = t as String
        activity.dismissWaitingDialog()
        val tag = "HikTestActivity"
        AppLogger.logDebug(tag, "激活状态：")
        AppLogger.logDebug(tag, result)
        // getElementValue is typed String?, so a missing element prints as "null" in the texts
        // below.
        val activeCode: String? = XmlUtils.getElementValue(result, "Activated")
        activity.showToast("激活状态${activeCode}")
        HikTestActivateActivity.appendLogOf(activity, "激活状态${activeCode}")
    }

    override fun onError(throwable: Throwable) {
        activity.dismissWaitingDialog()
        AppLogger.debugWithThrowable("HikTestActivity", throwable.localizedMessage, throwable)
        // orEmpty covers a throwable with no message, so the toast gets an empty string instead of
        // null.
        activity.showToast(throwable.localizedMessage.orEmpty())
    }

}
