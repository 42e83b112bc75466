package com.hikvision.hikconnect.liveplay.ring.component.reducefullscreen

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.ring.component.reducefullscreen.view.ReduceFullscreenPlayView
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import unnamed.BaseLiveComponent
import unnamed.LivePlayComponent
import unnamed.LivePlayController
import unnamed.RingComponent

/** The button that takes the ring page's full screen window back to portrait; shown in landscape. */
class RingReduceFullscreenComponent(fragment: RingLivePlayFragment) : BaseLiveComponent(fragment), RingComponent {

    override fun getDisplayType(): DisplayType = DisplayType.UNITY

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? =
        if (isLandscape()) ReduceFullscreenPlayView(livePlayView) else null

    override fun isHardDecode(): Boolean = false

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        object : LivePlayComponent(livePlayController) {}
}
