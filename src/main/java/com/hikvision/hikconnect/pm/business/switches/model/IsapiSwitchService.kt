package com.hikvision.hikconnect.pm.business.switches.model

import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.DeviceStatus
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.SwitchPanelStatus
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.SwitchesBasicInfo
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.SwitchesWorkState

/**
 * The switch's own ISAPI requests, sent to the device with the serial given (made by ISAPIFactory's emitter). Each call blocks until the
 * device answers and throws when it doesn't.
 */
interface IsapiSwitchService {
    /** GET /ISAPI/System/status: uptime, CPU, memory, PoE power. */
    @IsapiCall(method = "GET", path = "/ISAPI/System/status?format=json")
    fun getDeviceStateInfo(@DeviceSerial deviceSerial: String): DeviceStatus

    /** GET /ISAPI/System/Network/Switches/workState: the state of every port. */
    @IsapiCall(method = "GET", path = "/ISAPI/System/Network/Switches/workState?format=json")
    fun getSwitchWorkState(@DeviceSerial deviceSerial: String): SwitchesWorkState

    /** GET /ISAPI/System/Network/Switches/basicInfo: name, model and ports. */
    @IsapiCall(method = "GET", path = "/ISAPI/System/Network/Switches/basicInfo?format=json")
    fun getSwitchBasicInfo(@DeviceSerial deviceSerial: String): SwitchesBasicInfo

    /** GET /ISAPI/System/Network/Switches/panelStatus: the panel picture. */
    @IsapiCall(method = "GET", path = "/ISAPI/System/Network/Switches/panelStatus?format=json")
    fun getSwitchPanels(@DeviceSerial deviceSerial: String): SwitchPanelStatus
}
