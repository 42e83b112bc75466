package com.hikvision.hikconnect.liveplay.vis.component.main.view

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import unnamed.PlayComponentGroup
import unnamed.R
import unnamed.TalkButton

/**
 * The main operate view of a VIS window in portrait, under the window: its talk button (shown when
 * the device talks) starts the window's talk (TalkButton); its unlock button (shown when the device
 * opens doors) asks the window's component group to open the door of the window's channel.
 */
class VisMainOperatePortraitView(context: Context) : ComponentPlayView(context) {

    private val unlockButton: ImageButton

    private val talkButton: ImageButton

    init {
        setContentView(R.layout.vis_main_operate_portrait_view)
        talkButton = findViewById(R.id.vis_talk_btn)
        talkButton.setOnClickListener { TalkButton(this).onClick(playSource?.getSourceInfo()) }
        unlockButton = findViewById(R.id.vis_unlock_btn)
        unlockButton.setOnClickListener {
            val channelNo = playSource?.getSourceInfo()?.cameraInfo?.channelNo ?: return@setOnClickListener
            (getPlayController()?.componentGroup as? PlayComponentGroup)?.notifyUnlockChannel(channelNo)
        }
    }

    override fun onPlaySourceBound() {
        talkButton.visibility = if (playSource?.getSourceInfo()?.supportsTalk() == true) View.VISIBLE else View.GONE
        unlockButton.visibility = if (playSource?.getSourceInfo()?.supportsUnlock() == true) View.VISIBLE else View.GONE
    }
}
