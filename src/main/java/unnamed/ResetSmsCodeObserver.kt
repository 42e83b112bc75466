/*
 * Handles the reset code request for the device password screen. An empty code or any error shows
 * a reset error, a non-empty code shows success, and each outcome logs AppBtnEvent 140032 with a
 * status string. The waiting dialog closes on error or on completion, not in onNext.
 */
package unnamed

import android.text.TextUtils
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.scancode.activity.ResetDevPwdSmsCodeActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.device.DeviceResetPwdCode
import com.ys.yslog.YsLog
import io.reactivex.observers.DefaultObserver

class ResetSmsCodeObserver(val activity: ResetDevPwdSmsCodeActivity) : DefaultObserver<Any>() {
    override fun onComplete() {
        activity.dismissWaitingDialog()
    }

    override fun onError(throwable: Throwable) {
        activity.dismissWaitingDialog()
        // Only this error code gets the separate 602 error and logs the code itself, "100403",
        // while every other failure logs "-1".
        if (throwable is YSNetSDKException && throwable.errorCode == 100403) {
            YsLog.log(AppBtnEvent(140032, "" + throwable.errorCode))
            ResetDevPwdSmsCodeActivity.showResetError(activity, 602)
        } else {
            ResetDevPwdSmsCodeActivity.showResetError(activity, 600)
            YsLog.log(AppBtnEvent(140032, "" + -1))
        }
    }

    override fun onNext(o: Any) {
        val result = o as DeviceResetPwdCode
        // isEmpty also returns true for null, so the non-null assertion below holds.
        if (TextUtils.isEmpty(result.code)) {
            ResetDevPwdSmsCodeActivity.showResetError(activity, 600)
            YsLog.log(AppBtnEvent(140032, "" + -1))
        } else {
            ResetDevPwdSmsCodeActivity.showResetSuccess(activity, result.code!!)
            YsLog.log(AppBtnEvent(140032, "" + 0))
        }
    }
}
