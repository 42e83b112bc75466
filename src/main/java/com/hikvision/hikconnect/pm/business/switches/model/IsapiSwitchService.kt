package com.hikvision.hikconnect.pm.business.switches.model

import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.DeviceStatus
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.SwitchPanelStatus
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.SwitchesBasicInfo
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.SwitchesWorkState

/**
 * The switch's own ISAPI requests, sent to the device with the serial given. Each call blocks until the
 * device answers and throws when it doesn't.
 */
interface IsapiSwitchService {
    /** GET /ISAPI/System/status: uptime, CPU, memory, PoE power. */
    fun getDeviceStateInfo(deviceSerial: String): DeviceStatus

    /** GET /ISAPI/System/Network/Switches/workState: the state of every port. */
    fun getSwitchWorkState(deviceSerial: String): SwitchesWorkState

    /** GET /ISAPI/System/Network/Switches/basicInfo: name, model and ports. */
    fun getSwitchBasicInfo(deviceSerial: String): SwitchesBasicInfo

    /** GET /ISAPI/System/Network/Switches/panelStatus: the panel picture. */
    fun getSwitchPanels(deviceSerial: String): SwitchPanelStatus
}
