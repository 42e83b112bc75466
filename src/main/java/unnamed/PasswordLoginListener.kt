package unnamed

import com.hikvision.hikconnect.base.frame.BasePresenter
import com.hikvision.hikconnect.convergence.page.thirdpartauth.AuthLoginContract
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.user.LoginRespV3
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * The outcome of the login with the kept account and password that follows a failed automatic
 * login: the presenter's screen hears that the automatic login succeeded or failed.
 */
class PasswordLoginListener(private val presenter: BasePresenter) :
    AsyncListener<LoginRespV3, YSNetSDKException>() {

    private val view: AuthLoginContract.View?
        get() = presenter.attachedView as? AuthLoginContract.View

    override fun onResult(result: LoginRespV3?, from: From) {
        view?.dismissWaitingDialog()
        if (result == null) view?.onAutoLoginFailed() else view?.onAutoLoginSuccess()
    }

    override fun onError(error: YSNetSDKException) {
        view?.dismissWaitingDialog()
        view?.onAutoLoginFailed()
    }
}
