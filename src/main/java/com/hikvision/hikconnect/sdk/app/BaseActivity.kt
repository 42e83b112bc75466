package com.hikvision.hikconnect.sdk.app

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.CustomAudioChannelContract

/**
 * The app's base screen: toasts, a waiting dialog, and subscriptions that end with the screen.
 */
open class BaseActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()
    private var waitingDialog: ProgressDialog? = null
    private val presenters = ArrayList<CustomAudioChannelContract>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /** Keeps a presenter of this screen; its running requests end with the screen. */
    open fun addPresenter(presenter: CustomAudioChannelContract) {
        presenters.add(presenter)
    }

    /** Whether the app runs in its tablet layout (the pad setting; unset reads as false). */
    open fun isPad(): Boolean = unnamed.GuideSettings.padSetting.get() ?: false

    /** Opens the screen [cls]. */
    fun intent2activity(cls: Class<*>) {
        startActivity(android.content.Intent(this, cls))
    }

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    open fun showToast(resId: Int) {
        if (resId != 0) showToast(getString(resId))
    }

    open fun showToast(text: CharSequence?) {
        if (!text.isNullOrEmpty()) Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /** The message of [resId] with the error code in brackets, as the error toasts show it. */
    open fun showToast(resId: Int, errorCode: Int) {
        val text = if (resId != 0) getString(resId) else ""
        showToast(if (errorCode != 0) "$text ($errorCode)" else text)
    }

    /** The server's message when there is one, else the message of [defaultResId]; the code in brackets. */
    open fun showToast(message: String?, errorCode: Int, defaultResId: Int) {
        if (!message.isNullOrEmpty()) {
            showToast(if (errorCode != 0) "$message ($errorCode)" else message)
        } else {
            showToast(defaultResId, errorCode)
        }
    }

    open fun showWaitingDialog() {
        showWaitingDialog(null)
    }

    open fun showWaitingDialog(message: String?) {
        if (isFinishing) return
        val dialog = waitingDialog ?: ProgressDialog(this).apply {
            setCancelable(false)
            waitingDialog = this
        }
        dialog.setMessage(message ?: "")
        if (!dialog.isShowing) dialog.show()
    }

    open fun dismissWaitingDialog() {
        waitingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /** Hides the soft keyboard of the focused view, if it shows. */
    open fun hideInputMethod() {
        val view = currentFocus ?: return
        val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onDestroy() {
        dismissWaitingDialog()
        waitingDialog = null
        disposables.clear()
        presenters.forEach { (it as? com.hikvision.hikconnect.base.frame.BasePresenter)?.clearSubscriptions() }
        presenters.clear()
        super.onDestroy()
    }
}
