/*
 * Acts as a base view for a Context. It registers added presenters as lifecycle observers, shows
 * centered long toasts from text or resources, and keeps at most one waiting dialog. Showing a
 * dialog first dismisses the current one, and dismissing always clears the reference. As a result,
 * waitingDialog is non-null only while a dialog opened here is tracked.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.hikvision.hikconnect.routertemp.api.constant.Constant

class WaitingDialogHelper(val context: Context, val lifecycle: Lifecycle?) : BaseView2 {

    val presenters = ArrayList<CustomAudioChannelContract>()

    init {
        Constant.isPad
    }

    /**
     * Presenters are kept in the list and also observe the lifecycle when one was given; with a
     * null lifecycle they are only stored.
     */
    override fun addPresenter(presenter: CustomAudioChannelContract) {
        presenters.add(presenter)
        lifecycle?.addObserver(presenter)
    }

    /**
     * Unregisters each presenter as an observer but does not empty the presenters list.
     */
    fun removePresenters() {
        for (presenter in presenters) {
            lifecycle?.removeObserver(presenter) ?: continue
        }
    }

    fun showMessageToast(msg: String) {
        context ?: return
        // Empty text shows nothing, and any exception from building or showing the toast is
        // printed rather than rethrown.
        if (!TextUtils.isEmpty(msg)) {
            try {
                val toast: Toast = Toast.makeText(context, msg, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    var waitingDialog: LoadingDialog? = null

    fun showWaitingDialogWithMessage(message: String?) {
        dismissWaitingDialog()
        val dialog = LoadingDialog(context, R.style.hc_waiting_dialog)
        waitingDialog = dialog
        // Not cancelable, so the back key does not close it; it stays until dismissWaitingDialog
        // runs.
        dialog.setCancelable(false)
        waitingDialog?.setMessage(message)
        waitingDialog?.window?.setGravity(Gravity.CENTER)
        waitingDialog?.show()
    }

    override fun dismissWaitingDialog() {
        if (waitingDialog != null) {
            // Dismiss is skipped only when the Activity is already destroyed, and the reference
            // is cleared in every case.
            if (context !is Activity || !context.isDestroyed) {
                waitingDialog?.dismiss()
            }
        }
        waitingDialog = null
    }

    override fun showToast(resId: Int) {
        if (context != null) {
            // 从资源文件中获取字符串
            val msg = context.getString(resId)

            // 判断 msg 是否为空
            if (!msg.isNullOrEmpty()) {
                try {
                    val toast = Toast.makeText(context, msg, Toast.LENGTH_LONG)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun showWaitingDialog() {
        showWaitingDialogWithMessage(null)
    }
}
