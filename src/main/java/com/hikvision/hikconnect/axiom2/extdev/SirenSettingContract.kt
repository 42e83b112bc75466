package com.hikvision.hikconnect.axiom2.extdev

import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SirenCapabilityResp
import com.hikvision.hikconnect.axiom2.http.bean.SirenInfo
import unnamed.BaseView

/** The view callbacks the siren settings presenter drives. */
class SirenSettingContract {
    interface View : BaseView {
        /** The siren's settings as the panel holds them, their limits and the admin's rights; any may be null. */
        fun showSirenSettings(sirenInfo: SirenInfo?, sirenCap: SirenCapabilityResp.Cap?, adminPermissionCap: AdminPermissionCapResp?)
    }
}
