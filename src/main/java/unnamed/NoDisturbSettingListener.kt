/*
 * Receives the result of a call no-disturb change for one holder, where enable is the requested
 * state. Both paths first hide the holder's loading indicator. Success writes the requested state
 * into the holder, shows a toast and syncs the switch; failure shows a message chosen by error
 * code. Toasts and navigation need the activity, so they are skipped when it is null.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.CallNoDisturbHolder
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.util.UtilTemp
import com.hikvision.hikconnect.utils.Utils
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

class NoDisturbSettingListener(val holder: CallNoDisturbHolder, val enable: Boolean, private val activity: BaseActivity?) : AsyncListener<BaseRespV3, YSNetSDKException>() {

    override fun onError(e: YSNetSDKException) {
        super.onError(e)
        CallNoDisturbHolder.hideLoading(holder)
        if (activity != null) {
            val enabled = enable
            val eroCode = e.errorCode
            var resultDes = e.resultDes ?: ""
            // For 99991 and for unlisted codes, the message depends on the requested state. 106002
            // reopens the main screen and 99997 opens the settings page, neither with a toast.
            when (e.errorCode) {
                99991 -> if (enabled) {
                    UtilTemp.showErrorToast(activity, resultDes, eroCode, R.string.disable_fause_network)
                } else
                    UtilTemp.showErrorToast(activity, resultDes, eroCode, R.string.enable_fause_network)
                106002 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).startMainWithBundle(activity, null)
                99997 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).openSettingsPage(activity)
                else -> if (enabled)
                    UtilTemp.showErrorToast(activity, resultDes, eroCode, R.string.disable_fause_exception)
                else
                    UtilTemp.showErrorToast(activity, resultDes, eroCode, R.string.enable_fause_exception)
            }
        }
    }

    override fun onResult(t: BaseRespV3?, from: From) {
        CallNoDisturbHolder.hideLoading(holder)
        // The response body is not read: enable true stores 1 and false stores 0. The toast and
        // the switch both follow that stored value.
        holder.enableStatus = if (enable) 1 else 0
        val activity = activity
        if (activity != null) {
            if (holder.enableStatus == 1) {
                Utils.showToast(activity, R.string.alarm_setted_success)
            } else {
                Utils.showToast(activity, R.string.alarm_setted_close_success)
            }
        }
        val switchButton = holder.switchButton
        if (switchButton != null) {
            switchButton.setCheckedState(holder.enableStatus == 1)
        }
    }
}
