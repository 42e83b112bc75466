package com.hikvision.hikconnect.playui.common

/** The keys of the play pages' components: the same keys as the live pages use. */
typealias ComponentKey = com.hikvision.hikconnect.liveplay.common.ComponentKey
