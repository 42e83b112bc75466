package com.hikvision.hikconnect.liveplay.ring.page

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.component.fullscreen.RingFullscreenComponent
import com.hikvision.hikconnect.liveplay.ring.component.reducefullscreen.RingReduceFullscreenComponent
import com.hikvision.hikconnect.liveplay.ring.component.title.RingTitleComponent
import unnamed.LivePlayComponent
import unnamed.LivePlayComponentManager
import unnamed.LivePlayController
import unnamed.RingAlarmOutputComponent
import unnamed.RingAnswerComponent
import unnamed.RingCallController
import unnamed.RingLockComponent
import unnamed.RingLogReportComponent
import unnamed.RingComponent
import unnamed.RingSpeakerComponent

/**
 * The component container of the ring (doorbell call) page. Its own controller per window is the
 * call's RingCallController; its components list holds the ring page's live components (the title, the full screen and
 * reduce-full-screen buttons, the call report, the answer of the call, the door locks, the speaker switch and the alarm output).
 */
class RingComponentManager(fragment: RingLivePlayFragment) : LivePlayComponentManager(fragment), RingComponent {

    init {
        val answer = RingAnswerComponent(fragment)
        val speaker = RingSpeakerComponent(fragment)
        components = listOf(
            RingTitleComponent(fragment), RingFullscreenComponent(fragment), RingReduceFullscreenComponent(fragment),
            RingLogReportComponent(fragment), answer, RingLockComponent(fragment), speaker, RingAlarmOutputComponent(fragment)
        )
        answer.components = components
        speaker.components = components
    }

    override fun onStart(): DisplayType = DisplayType.UNITY

    /** The container draws nothing on the windows itself. */
    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? = null

    override fun isHardDecode(): Boolean = false

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        RingCallController(livePlayController)

    override fun isPlaying(): ComponentKey? = null

    /** The call controller of the selected window, if any. */
    val callController: RingCallController?
        get() = selectedController as? RingCallController
}
