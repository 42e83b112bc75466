/*
 * Holds one port's values with defaults for a port not yet filled in: disconnected, electrical, no
 * traffic. Each enum default equals what that enum's from() returns for an unknown string, so an
 * unset port and an unrecognized one look the same.
 */
package com.hikvision.hikconnect.pm.business.switches.model.entity

import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PortFailureEnum
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PortLinkStatusEnum
import com.hikvision.hikconnect.pm.business.switches.model.entity.isapi.PortRunTypeEnum

/** One port as the switch page shows it. */
class PortInfo {
    var id: Int = 0
    var name: String? = null
    var linkState: PortLinkStatusEnum = PortLinkStatusEnum.DISCONNECTED
    var type: PortRunTypeEnum = PortRunTypeEnum.ELECTRICAL
    /**
     * Rates stay as the device's text, with PortSum's "0" as default.
     */
    var sendRate: String = "0"
    var receiverRate: String = "0"
    var sendTapeWidthUsage: Float = 0f
    var receiverTapeWidthUsage: Float = 0f
    var portFailureEnum: PortFailureEnum = PortFailureEnum.ELECTRICAL_PORT_CONNECTED
}
