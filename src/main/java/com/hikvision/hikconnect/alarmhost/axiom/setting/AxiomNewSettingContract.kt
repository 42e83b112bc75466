package com.hikvision.hikconnect.alarmhost.axiom.setting

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract

class AxiomNewSettingContract {
    /** The legacy Axiom setting screen: waiting dialog, toasts, and its list of settings. */
    interface View : BaseAxiomContract.BaseView {
        /** Redraws the settings from what the presenter holds. */
        fun refreshSettingView()
    }
}
