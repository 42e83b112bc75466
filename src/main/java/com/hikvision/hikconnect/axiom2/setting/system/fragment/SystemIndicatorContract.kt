/*
 * Declares the view contract for the system indicator screen, through which a presenter hands over
 * the loaded configuration and its capability, either possibly null.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigInfo
import com.hikvision.hikconnect.axiom2.http.bean.AdvancedParameterCap

import unnamed.BaseView

/**
 * [系统指示灯]的契约类
 *
 */
class SystemIndicatorContract {
    interface SystemIndicatorView : BaseView {
        fun showConfig(advanceConfigInfo: AdvanceConfigInfo?, advancedParameterCap: AdvancedParameterCap?)
    }
}
