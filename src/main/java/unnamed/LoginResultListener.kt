/*
 * Routes the outcome of a login request to the presenter's view. A result dismisses the waiting
 * dialog and reports success, and an error dismisses it and shows the error code.
 */
package unnamed

import com.hikvision.hikconnect.account.login.LoginPresenter
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

class LoginResultListener
    (val presenter: LoginPresenter) : AsyncListener<Any?, Any?>() {

    override fun onResult(t: Any?, from: From) {
        System.currentTimeMillis()
        presenter.loginView.dismissWaitingDialog()
        presenter.loginView.onLoginComplete(true)
    }

    override fun onError(e: Any?) {
        // Errors must be YSNetSDKException; any other type, or null, makes this cast throw before
        // the dialog is dismissed.
        e as  YSNetSDKException
        presenter.loginView.dismissWaitingDialog()
        presenter.loginView.showLoginError(e.errorCode, e)
    }
}
