package com.hikvision.hikconnect.liveplay.base.component.intercom.view

import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import unnamed.R
import unnamed.TalkController

/** The talk controls over a talking window: the hang-up button ends the window's talk. */
class TalkPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView) {

    override val layerLevel = 2

    init {
        setContentView(R.layout.live_talk_play_view)
        findViewById<android.view.View>(R.id.live_talk_hang_up).setOnClickListener {
            (controller as? TalkController)?.resetTalk()
        }
    }
}
