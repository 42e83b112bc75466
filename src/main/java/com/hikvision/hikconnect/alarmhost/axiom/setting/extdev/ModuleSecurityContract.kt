/*
 * Declares the view callbacks for unlock success, module changes and lock-time or attempt-count
 * updates.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomContract

class ModuleSecurityContract {
    interface ModuleSecurityView : BaseAxiomContract.BaseView {
        fun onUnlockSuccess()
        fun onModuleChanged()
        fun updateLockInfo(lockTime: Int?, maxTryCount: Int?)
    }
}
