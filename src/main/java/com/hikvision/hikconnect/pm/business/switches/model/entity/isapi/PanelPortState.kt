package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

/** How a port on the panel picture is drawn. */
enum class PanelPortState {
    CONNECT,
    DISCONNECT
}
