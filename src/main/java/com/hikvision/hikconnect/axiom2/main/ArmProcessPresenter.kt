package com.hikvision.hikconnect.axiom2.main

import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.ArmReq
import unnamed.ArmProcessSubscriber

/**
 * The arm process of a panel's areas (the screen is ArmProcessDialogFragment, opened with a status,
 * an arm way, the keypad code and the area ids): arm writes the areas' arm way and code to the panel
 * and ArmProcessSubscriber ends the process. armType is the status the process was opened with;
 * isArming is true from an arm request until the panel took it.
 */
class ArmProcessPresenter(val view: ArmProcessContract.View, val deviceId: String, val armType: Int) : BasePresenter(view) {

    var isArming = false
        private set

    fun arm(armWay: String, password: String?, subSysIds: ArrayList<Int>) {
        updateArmingState(this, true)
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.arm(deviceId, ArmReq.generateArmReq(subSysIds, armWay, password)), ArmProcessSubscriber(this, view))
    }

    companion object {
        fun updateArmingState(presenter: ArmProcessPresenter, arming: Boolean) {
            presenter.isArming = arming
        }
    }
}
