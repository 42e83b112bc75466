/*
 * Declares the view callbacks the fault-detection presenter drives: show the device's fault-check
 * capability and report a saved fault-check value.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import com.hikvision.hikconnect.axiom2.http.bean.SystemFaultCheckCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemFaultCheckInfo
import unnamed.BaseView

class FaultDetectContract {
    interface FaultDetectView : BaseView {
        fun showFaultCheckCap(faultCheckCap: SystemFaultCheckCapResp.FaultCheckCap)

        fun onFaultCheckSaved(faultCheck: SystemFaultCheckInfo.FaultCheck)
    }
}
