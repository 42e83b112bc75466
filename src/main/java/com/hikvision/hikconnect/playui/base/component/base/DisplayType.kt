package com.hikvision.hikconnect.playui.base.component.base

/** How a play component shows its view on the windows: the same choices as on the live pages. */
typealias DisplayType = com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
