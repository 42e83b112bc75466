package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

/**
 * A port's state as the device reports it (lost or connected, electrical, optical, PoE or wireless).
 * An unknown value counts as a connected electrical port.
 */
enum class PortFailureEnum(val value: String) {
    ELECTRICAL_PORT_LOST("electricalPortLost"),
    ELECTRICAL_PORT_CONNECTED("electricalPortLostConnected"),
    OPTICAL_PORT_LOST("opticalPortLost"),
    OPTICAL_PORT_CONNECTED("opticalPortConnected"),
    PORT_LOST_POE("portLostPOE"),
    PORT_CONNECTED_POE("portConnectedPOE"),
    WIRELESS_UP_LINK_ABNORMAL("WirelessUpLinkAbnormal"),
    WIRELESS_DISCONNECT("WirelessDisconnect"),
    WIRELESS_CONNECT("WirelessConnect");

    companion object {
        @JvmStatic
        fun from(value: String?): PortFailureEnum =
            values().firstOrNull { it.value == value } ?: ELECTRICAL_PORT_CONNECTED
    }
}
