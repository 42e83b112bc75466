package com.hikvision.hikconnect.alarmhost.axiom.view

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SubSysStatusResp

class ArmProcessContract {

    /** The older panel's arm screen: the subsystems in use, or a failed load. */
    interface View : BaseAxiomContract.BaseView {
        fun showSubsystems(list: List<SubSysStatusResp>)

        fun showLoadFailed()
    }
}
