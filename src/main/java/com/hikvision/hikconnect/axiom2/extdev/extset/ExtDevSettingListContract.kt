package com.hikvision.hikconnect.axiom2.extdev.extset

import com.hikvision.hikconnect.axiom2.http.bean.OutputInfo
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import unnamed.BaseView

/** The view callbacks the external device settings presenter drives. */
class ExtDevSettingListContract {
    interface View : BaseView {
        /** An output's settings, with the panel's subsystems it can follow. */
        fun showOutput(info: OutputInfo, subsystems: List<SubsysConfigItem.SubsysConfigInfo>)
    }
}
