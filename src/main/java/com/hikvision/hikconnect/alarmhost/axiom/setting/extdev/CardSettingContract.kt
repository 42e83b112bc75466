package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import com.hikvision.hikconnect.alarmhost.axiom.model.UserPermissionInfo
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract

/** The settings of one card of the (legacy) Axiom panel: its arm and disarm permissions. */
class CardSettingContract {
    interface View : BaseAxiomContract.BaseView {
        fun getString(resId: Int): String

        fun showPermissions(permissions: List<UserPermissionInfo>)
    }
}
