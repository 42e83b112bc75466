package com.hikvision.hikconnect.liveplay.ring.component.fullscreen

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.ring.component.fullscreen.view.RingFullscreenPlayView
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import unnamed.BaseLiveComponent
import unnamed.LivePlayComponent
import unnamed.LivePlayController
import unnamed.RingComponent

/**
 * The full screen button of the ring page's window, in portrait: the window goes full screen in the
 * orientation its video fits.
 */
class RingFullscreenComponent(fragment: RingLivePlayFragment) : BaseLiveComponent(fragment), RingComponent {

    override fun getDisplayType(): DisplayType = DisplayType.UNITY

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? =
        if (isPortrait()) RingFullscreenPlayView(livePlayView) else null

    override fun isHardDecode(): Boolean = false

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        object : LivePlayComponent(livePlayController) {}
}
