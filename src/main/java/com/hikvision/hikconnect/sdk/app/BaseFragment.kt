package com.hikvision.hikconnect.sdk.app

import android.app.ProgressDialog
import android.widget.Toast
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The app's base fragment: toasts, a waiting dialog, and subscriptions that end with its view. */
open class BaseFragment : Fragment() {

    private val disposables = CompositeDisposable()
    private var waitingDialog: ProgressDialog? = null

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    open fun showToast(resId: Int) {
        val context = context ?: return
        if (resId != 0) showToast(context.getString(resId))
    }

    open fun showToast(text: CharSequence?) {
        val context = context ?: return
        if (!text.isNullOrEmpty()) Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    open fun showWaitingDialog() {
        showWaitingDialog(null)
    }

    open fun showWaitingDialog(message: String?) {
        val activity = activity ?: return
        if (activity.isFinishing) return
        val dialog = waitingDialog ?: ProgressDialog(activity).apply {
            setCancelable(false)
            waitingDialog = this
        }
        dialog.setMessage(message ?: "")
        if (!dialog.isShowing) dialog.show()
    }

    open fun dismissWaitingDialog() {
        waitingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroyView() {
        dismissWaitingDialog()
        waitingDialog = null
        disposables.clear()
        super.onDestroyView()
    }
}
