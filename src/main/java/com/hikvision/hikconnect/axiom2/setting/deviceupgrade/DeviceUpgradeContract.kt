package com.hikvision.hikconnect.axiom2.setting.deviceupgrade

import com.hikvision.hikconnect.axiom2.http.bean.OnlineUpgradeDeviceResp
import unnamed.BaseView

/** The view callbacks the online upgrade presenter drives. */
class DeviceUpgradeContract {
    interface View : BaseView {
        /** The panel's devices that take an online upgrade. */
        fun showDevices(list: List<OnlineUpgradeDeviceResp.OnlineDeviceUpgradeInfo>)
    }
}
