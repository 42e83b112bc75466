package com.hikvision.hikconnect.alarmhost.axiom.main

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract

class AxiomMainNewContract {
    /** The legacy Axiom main screen: waiting dialog, toasts, and the panel status it shows. */
    interface View : BaseAxiomContract.BaseView {
        /** Reads and shows the panel's status again. */
        fun refreshStatus()
    }
}
