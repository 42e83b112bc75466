/*
 * Observes the user-info result of a transfer and updates the presenter's view. Both success and
 * error close the waiting dialog first. A resultCode of 0 passes the username on. Known
 * YSNetSDKException codes each show their own message.
 */
package unnamed

import com.hikvision.hikconnect.devicesetting.transfer.TransferExcutePresenter
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.bean.user.UserInfoByTempResp

import io.reactivex.observers.DefaultObserver

class TransferResultObserver constructor(private val presenter: TransferExcutePresenter) : DefaultObserver<Any>() {

    override fun onComplete() {
    }

    override fun onNext(value: Any) {
        // A value that is not a UserInfoByTempResp throws ClassCastException here, before the
        // dialog is dismissed.
        val responseInfo = value as UserInfoByTempResp
        presenter.view.dismissWaitingDialog()
        if (responseInfo.resultCode == 0) {//success
            presenter.view.onUserInfoLoaded(responseInfo.username)
        }

    }

    override fun onError(e: Throwable) {
        presenter.view.dismissWaitingDialog()
        // Errors that are not YSNetSDKException only close the dialog and show no message.
        if (e !is YSNetSDKException) return
        when (e.errorCode) {
            99991 -> presenter.view.showToast(R.string.network_anomaly)
            99999 -> presenter.view.showToast(R.string.server_exception)
            107009 -> presenter.view.showToast(R.string.invalide_qr_code)
            120004 -> presenter.view.showToast(R.string.not_support_transfer_to_diff_area)
            else -> presenter.view.showToast(String.format(AppContext.application.getString(R.string.transfer_failed), e.errorCode))
        }
    }
}
