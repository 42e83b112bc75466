package unnamed

import android.content.Context

/** What every Axiom2 screen offers its presenter: a waiting dialog, toasts and its context. */
interface BaseView {
    fun showWaitingDialog()

    fun showWaitingDialog(message: String?)

    fun dismissWaitingDialog()

    fun showToast(resId: Int)

    fun showToast(message: String?)

    fun getContext(): Context?
}
