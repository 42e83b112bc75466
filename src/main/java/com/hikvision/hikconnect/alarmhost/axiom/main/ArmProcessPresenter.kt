package com.hikvision.hikconnect.alarmhost.axiom.main

import com.hikvision.hikconnect.alarmhost.axiom.view.ArmProcessContract
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import unnamed.UserCache

/** The older panel's arm process: shows the subsystems in use as the cache holds them. */
class ArmProcessPresenter(val view: ArmProcessContract.View) : BasePresenter(view) {

    /** The subsystem cache was reloaded (changed) or is to be shown again. */
    fun updateSubsystemStatus(changed: Boolean) {
        view.dismissWaitingDialog()
        view.showSubsystems(UserCache.getInstance().subsysStatusList)
    }
}
