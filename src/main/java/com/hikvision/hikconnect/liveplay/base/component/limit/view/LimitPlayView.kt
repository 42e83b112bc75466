package com.hikvision.hikconnect.liveplay.base.component.limit.view

import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.limit.LimitComponent
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import unnamed.R

/**
 * Covers a window whose live play limit is reached: a tap plays the window again (its stop takes
 * the view off, the new play counts the limit from the start).
 */
class LimitPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView) {

    override val layerLevel = 3

    init {
        setContentView(R.layout.live_play_limit_view)
        findViewById<android.view.View>(R.id.live_play_limit_layout).setOnClickListener {
            val playController = controller?.livePlayController ?: return@setOnClickListener
            playController.stopPlay()
            playController.startPlay()
        }
    }

    /**
     * Called as the view is taken off its window: the window's limit is over once its play has
     * stopped (views laid out again while it plays keep the limit).
     */
    override fun onAttachedToView() {
        (controller as? LimitComponent.WindowLimit)?.takeIf { !it.isPlaying }?.reached = false
    }
}
