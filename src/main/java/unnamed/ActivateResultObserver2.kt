/*
 * On the test activation activity, closes the waiting dialog and logs the raw XML reply to a
 * service status change. It then toasts its subStatusCode and appends both that code and the full
 * text to the on-screen log. Errors close the dialog and toast the exception's message.
 */
package unnamed

import com.hikvision.hikconnect.test.activate.HikTestActivateActivity
import com.hikvision.hikconnect.utils.XmlUtils
import io.reactivex.observers.DefaultObserver

/** Shows the device's answer to switching its platform service on or off ("subStatusCode"). */
class ActivateResultObserver2(val activity: HikTestActivateActivity) : DefaultObserver<Any>() {

    override fun onNext(o: Any) {
        // The cast throws ClassCastException if the stream emits anything other than a String.
        val result = o as String
        activity.dismissWaitingDialog()
        AppLogger.logDebug("HikTestActivity", "设置服务状态：")
        AppLogger.logDebug("HikTestActivity", result)
        val subStatusCode = XmlUtils.getElementValue(result, "subStatusCode")
        activity.showToast("设置结果$subStatusCode")
        HikTestActivateActivity.appendLogOf(activity, "设置结果$subStatusCode")
        activity.appendLog(result)
    }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        AppLogger.debugWithThrowable("HikTestActivity", e.localizedMessage, e)
        activity.showToast(e.localizedMessage)
    }

    override fun onComplete() {}
}
