/*
 * Receives the result of a verification code request during registration; success and error both
 * close the waiting dialog before passing the response or the error code to the view.
 */
package unnamed

import com.hikvision.hikconnect.account.register.base.RegisterPresenter
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.user.GetVercodeResp
import io.reactivex.observers.DefaultObserver

class VerifyCodeObserver(val presenter: RegisterPresenter): DefaultObserver<GetVercodeResp>() {
    override fun onComplete() {
        // ignore
    }

    override fun onNext(getVercodeResp: GetVercodeResp) {
        presenter.view.dismissWaitingDialog()
        presenter.view.onGetVerifyCodeSuccess(getVercodeResp)
    }

    override fun onError(e: Throwable) {
        presenter.view.dismissWaitingDialog()
        // Assumes every error is a YSNetSDKException; its errorCode is what the view receives.
        val exception: BaseException = e as YSNetSDKException
        presenter.view.onGetVerifyCodeError(exception.errorCode)
    }
}
