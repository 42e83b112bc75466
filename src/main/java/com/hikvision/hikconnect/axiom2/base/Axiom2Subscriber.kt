package com.hikvision.hikconnect.axiom2.base

import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import io.reactivex.observers.DisposableObserver
import unnamed.BaseView

/**
 * Observer of an Axiom2 request. On an error it closes the view's waiting dialog (unless
 * dismissOnError is false: the subscriber then closes it itself) and shows the error as a toast,
 * unless errorMode is ERROR_SILENT. onTerminate, onFinish and onFinally run once the request has ended,
 * either way.
 */
open class Axiom2Subscriber<T : Any>(
    private val view: BaseView?,
    private val dismissOnError: Boolean = true,
    private val errorMode: Int = ERROR_TOAST
) : DisposableObserver<T>() {

    override fun onNext(t: T) {}

    override fun onError(e: Throwable) {
        if (dismissOnError) {
            view?.dismissWaitingDialog()
        } else {
            hideWaitingDialog()
        }
        if (errorMode != ERROR_SILENT) {
            val context = view?.getContext()
            if (context != null) {
                view?.showToast(ErrorHandler.getErrorMessage(context, e))
            }
        }
        onRequestFailed()
        hideWaiting()
        onTerminate()
        onFinish()
        onFinished()
        onFinally()
    }

    override fun onComplete() {
        onSuccess()
        hideLoading()
        hideWaiting()
        onTerminate()
        onFinish()
        onFinished()
        onFinally()
    }

    /** Called first when the request completed without an error: a subscriber ends its page's success here. */
    open fun onSuccess() {}

    /** Called when the request completed: closes the loading state the caller opened (dismissLoading). */
    open fun hideLoading() {
        dismissLoading()
    }

    open fun dismissLoading() {}

    /** Called on an error when dismissOnError is false: the subscriber closes the waiting dialog itself. */
    open fun hideWaitingDialog() {}

    /** Called once when the request has ended, with an error or not: a subscriber closes its own waiting state. */
    open fun hideWaiting() {}

    /** Called once when the request ended with an error (before onFinish). */
    open fun onRequestFailed() {}

    /** Called once when the request has ended, with an error or not (before onFinish). */
    open fun onTerminate() {}

    open fun onFinish() {}

    /** The same as onFinish: called once when the request has ended, with an error or not. */
    open fun onFinished() {}

    open fun onFinally() {}

    companion object {
        const val ERROR_TOAST = 0
        const val ERROR_SILENT = 2
    }
}
