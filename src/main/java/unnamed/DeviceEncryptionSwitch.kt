/*
 * Device switch that sends clicks to requestSwitch in the base class. switchWithPassword sends
 * "open" or "close", with the password, through the service found by ARouter. It shows a
 * non-cancelable loading dialog until that call answers, then reports success or failure to the
 * base class.
 */
package unnamed

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IAgencyEntranceApi
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

class DeviceEncryptionSwitch(context: Context, deviceInfo: DeviceInfoEx): DeviceEncryptionBase(deviceInfo) {

    init {
        initContext(context)
    }

    /**
     * isOpen ： true 打开， false 关闭
     */
    override fun onSwitchClick(isOpen: Boolean) {
        requestSwitch(isOpen)
    }

    override fun isFingerprintTipShown(): Boolean {
        return FingerprintTipHelper.hasShownFingerPrint(mDeviceInfo.deviceSerial);
    }

    /**
     * 向设备下发开关命令，根据结果回调成功或失败
     */
    override fun switchWithPassword(isOpen: Boolean, password: String) {
        val dialog = LoadingDialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setCancelable(false)
        dialog.show()

        // The callback's boolean picks the outcome: the dialog is dismissed first, then true calls
        // onSwitchSuccess with the requested state and false calls onSwitchFailed.
        ARouter.getInstance().navigation(IAgencyEntranceApi::class.java).remoteControlDoor(
            mDeviceInfo.deviceSerial,
            if (isOpen) "open" else "close",
            password
        ) {
            dialog.dismiss()
            if (it) {
                onSwitchSuccess(isOpen)
            } else {
                onSwitchFailed()
            }
        }
    }
}
