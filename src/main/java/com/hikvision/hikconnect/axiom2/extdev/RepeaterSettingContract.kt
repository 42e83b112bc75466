/*
 * Declares the view callback through which loaded repeater info and capabilities reach the
 * settings screen.
 */
package com.hikvision.hikconnect.axiom2.extdev

import com.hikvision.hikconnect.axiom2.http.bean.RepeaterCapResp
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterInfo
import unnamed.BaseView

class RepeaterSettingContract {
    interface RepeaterSettingView : BaseView {
        fun onRepeaterInfoLoaded(repeaterInfo: RepeaterInfo?, repeaterCap: RepeaterCapResp?)
    }
}
