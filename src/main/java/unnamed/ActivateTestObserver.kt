/*
 * Reports the result of an activation status check to the test activity. onNext expects a String:
 * it hides the waiting dialog, logs the text and appends it to the on-screen log. onError hides
 * the dialog and shows the error message as a toast.
 */
package unnamed

import com.hikvision.hikconnect.test.activate.HikTestActivateActivity

import io.reactivex.observers.DefaultObserver

class ActivateTestObserver(val activity: HikTestActivateActivity) : DefaultObserver<Any>() {

    override fun onNext(any: Any) {
        // Throws ClassCastException if the stream emits anything other than a String.
        val result = any as String
        activity.dismissWaitingDialog()
        AppLogger.logDebug("HikTestActivity", "萤石服务状态：")
        AppLogger.logDebug("HikTestActivity", result)
        activity.showToast("请看下方日志")
        HikTestActivateActivity.appendLogOf(activity, "萤石服务状态：")
        activity.appendLog(result)
    }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        AppLogger.debugWithThrowable("HikTestActivity", e.localizedMessage, e)
        activity.showToast(e.localizedMessage)
    }

    override fun onComplete() {}
}
