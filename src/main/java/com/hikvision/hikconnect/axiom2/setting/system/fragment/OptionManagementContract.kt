/*
 * Declares the callbacks the option-management presenter uses on its view. They show device time,
 * system-management capability and values, an option selection with its index and an optional
 * minute value, and external-device capability and values. The view can also start an activity for
 * a result.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import android.content.Intent
import com.hikvision.hikconnect.axiom2.http.bean.DeviceTimeInfo
import com.hikvision.hikconnect.axiom2.http.bean.ExDeviceCommonCapResp
import com.hikvision.hikconnect.axiom2.http.bean.ExDeviceCommonResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemManageCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemManageInfo
import unnamed.BaseView

class OptionManagementContract {
    interface OptionManagementView : BaseView {
        fun showDeviceTime(deviceTimeInfo: DeviceTimeInfo)
        /**
         * Both arguments are nullable, so the view must handle a missing capability or missing
         * values.
         */
        fun showSystemManage(manage: SystemManageCapResp.ManageCap?, manageInfo: SystemManageInfo.Manage?)
        fun showOption(exWOption: Int)
        fun showOptionValue(i: Int, minute: Int?)
        fun showOptionIndex(exTamperOption: Int)
        fun startIntentForResult(intent: Intent, requestCode: Int)
        /**
         * Capability and data may each be null on their own.
         */
        fun showExDevice(
            exDeviceCap: ExDeviceCommonCapResp.ExDeviceCap?,
            exDevice: ExDeviceCommonResp.ExDevice?
        )
    }
}
