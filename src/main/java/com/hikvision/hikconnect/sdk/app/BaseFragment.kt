/*
 * Gives app fragments toasts, one reused waiting dialog and a subscription bag; the dialog and the
 * subscriptions end in onDestroyView. requestPermission stores a single callback, which
 * onRequestPermissionsResult calls once for the matching request code and then drops, so a newer
 * request replaces the callback of one not yet answered.
 */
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

    private var permissionCallback: ((Boolean) -> Unit)? = null

    /** Asks for [permissions]; [callback] gets whether all were granted. */
    fun requestPermission(callback: (Boolean) -> Unit, vararg permissions: String) {
        permissionCallback = callback
        @Suppress("DEPRECATION")
        requestPermissions(arrayOf(*permissions), PERMISSION_REQUEST)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERMISSION_REQUEST) return
        // An empty grant array counts as not granted: the callback gets true only when results
        // came back and every one is PERMISSION_GRANTED.
        permissionCallback?.invoke(grantResults.isNotEmpty() && grantResults.all { it == android.content.pm.PackageManager.PERMISSION_GRANTED })
        permissionCallback = null
    }

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    open fun showToast(resId: Int) {
        // Does nothing while the fragment is detached, since there is no context for the text or
        // the toast.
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
        // Built once and then reused; later calls only change its message and show it if it is
        // hidden.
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
        // clear disposes every subscription yet leaves the container usable for a view made again.
        disposables.clear()
        super.onDestroyView()
    }

    private companion object {
        const val PERMISSION_REQUEST = 0x3a1
    }
}
