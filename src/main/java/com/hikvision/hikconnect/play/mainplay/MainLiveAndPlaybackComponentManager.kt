package com.hikvision.hikconnect.play.mainplay

import com.hikvision.hikconnect.playui.base.page.PlayComponentManager
import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.hikvision.hikconnect.playui.base.view.ReferenceLayout
import com.hikvision.hikconnect.playui.common.source.PlaySource

/**
 * The components of the main play page, live and playback, placed in [componentLayout]: they act
 * on the selected window's source and follow the window mode.
 */
class MainLiveAndPlaybackComponentManager(
    private val fragment: MainPlayFragment,
    val componentLayout: ReferenceLayout?
) : PlayComponentManager {

    private var currentPlaySource: PlaySource? = null

    var windowMode: WindowMode? = null
        private set

    override fun getCurrentPlaySource(): PlaySource? = currentPlaySource

    /** The selected window changed: the components now act on [playSource]. */
    fun onPlaySourceSelected(playSource: PlaySource?) {
        currentPlaySource = playSource
    }

    override fun onWindowModeChanged(windowMode: WindowMode) {
        this.windowMode = windowMode
    }
}
