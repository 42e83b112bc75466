/*
 * Handles the result of requesting a device password reset code. A non-empty code goes to
 * showResetSuccess, and an empty code or a failure goes to showResetError. Each outcome logs
 * button event 140032 with "0", "-1" or the error code. The waiting dialog is closed on completion
 * or on error, but not in onNext.
 */
package unnamed

import android.text.TextUtils
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.scancode.activity.ResetDevPwdSmsCodeActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.device.DeviceResetPwdCode
import com.ys.yslog.YsLog
import io.reactivex.observers.DefaultObserver

class ResetPwdSmsCodeObserver(private val activity: ResetDevPwdSmsCodeActivity) :
        DefaultObserver<Any>() {

    override fun onComplete() {
        activity.dismissWaitingDialog()
    }

    override fun onNext(t: Any) {
        val verifyCode = t as DeviceResetPwdCode
        // TextUtils.isEmpty treats null and "" alike, so the !! below runs only on a non-null,
        // non-empty code.
        if (TextUtils.isEmpty(verifyCode.code)) {
            ResetDevPwdSmsCodeActivity
                    .showResetError(activity, 600)
            YsLog.log(AppBtnEvent(140032,
                    "-1"))
        } else {
            val verCode = verifyCode.code!!
            ResetDevPwdSmsCodeActivity.showResetSuccess(activity, verCode)
            YsLog.log(AppBtnEvent(140032,
                    "0"))
        }

    }

    override fun onError(throwable: Throwable) {
        activity.dismissWaitingDialog()
        if (throwable is YSNetSDKException) {
            val code = throwable.errorCode
            // Only SDK error code 100403 maps to error 602 and logs its own code. Every other
            // failure, SDK or not, falls through to 600 with "-1".
            if (code == 100403) {
                ResetDevPwdSmsCodeActivity.showResetError(activity, 602)
                YsLog.log(AppBtnEvent(140032, code.toString()))
                return
            }
        }

        ResetDevPwdSmsCodeActivity.showResetError(activity,
                600)
        YsLog.log(AppBtnEvent(140032,
                "-1"))
    }
}
