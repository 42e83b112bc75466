package com.hikvision.hikconnect.playui.base.page

import com.hikvision.hikconnect.playui.common.source.PlaySource

/** The components of a play page (the bars and buttons over its windows). */
interface PlayComponentManager {

    /** The source of the window the components act on, or null while none is selected. */
    fun getCurrentPlaySource(): PlaySource?

    fun onWindowModeChanged(windowMode: WindowMode)
}
