package com.hikvision.hikconnect.pm.business.switches.model.business

import com.hikvision.hikconnect.pm.business.switches.model.entity.SwitchDeviceInfo
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.SwitchPanelStatus
import io.reactivex.Single

/** Where the switch page reads a switch's state and panel from. */
interface SwitchModel {
    fun getSwitchInfo(): Single<SwitchDeviceInfo>

    fun getSwitchPanels(): SwitchPanelStatus
}
