/*
 * Handles the verify code dialog during AP Wi-Fi setup. Cancel is passed to the activity. Confirm
 * with an empty code shows the input dialog again; otherwise the code is saved in the
 * ApConfigParams singleton before onVerifyCodeEntered runs.
 */
package unnamed

import android.text.TextUtils
import com.hikvision.hikconnect.add.wificonfig.ap.activity.YsApConnectWifiActivity

class VerifyCodeCallback : DeviceVerifyCodeWrapper.OnVerifyCodeListener {
    val activity: YsApConnectWifiActivity

    override fun onCancel() {
        activity.onVerifyCodeCancelled()
    }

    override fun onConfirm(verifyCode: String?) {
        // Logged before validation, so confirmations with an empty code are logged too.
        AppHelpers.logAppButtonEvent(activity,170047)
        // The null check also lets the compiler treat verifyCode as non-null below.
        if (TextUtils.isEmpty(verifyCode) || verifyCode == null) {
            activity.inputDeviceVerifyCodeWrapper.show()
            return
        }
        // 设置验证码
        ApConfigParams.getInstance().verifyCode = verifyCode
        activity.onVerifyCodeEntered()
    }

    constructor(activity: YsApConnectWifiActivity) {
        this.activity = activity
    }
}
