package com.hikvision.hikconnect.checkrisk.aroute.api

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.IDeviceInfo

/** The security-risk check run before an action on a device. */
interface ICheckRiskCommonApi : IProvider {
    /** Checks [device]; [onPassed] runs once the check lets the action go on. */
    fun checkRisk(device: IDeviceInfo, onPassed: () -> Unit)

    /** Whether a check found a security risk of [device] (its card shows the risk tag). */
    fun hasRisk(device: IDeviceInfo): Boolean
}
