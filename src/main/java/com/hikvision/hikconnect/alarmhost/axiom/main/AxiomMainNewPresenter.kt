package com.hikvision.hikconnect.alarmhost.axiom.main

import com.hikvision.hikconnect.axiom2.base.BasePresenter

/**
 * Presenter of the legacy Axiom main screen of the panel [axiomSerial]. Once the capability queries
 * have ended (AxiomCapabilitySubscriber) the screen shows the panel's status again.
 */
class AxiomMainNewPresenter(val view: AxiomMainNewContract.View, val axiomSerial: String?) : BasePresenter(view) {

    fun refreshAxiomStatus() {
        view.refreshStatus()
    }
}
