package com.hikvision.hikconnect.liveplay.ring.component.title

import android.os.Message
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.component.title.page.RingTitleLandFragment
import com.hikvision.hikconnect.liveplay.ring.component.title.page.RingTitlePortraitFragment
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import unnamed.ComponentContract
import unnamed.ComponentPage
import unnamed.LivePlayComponent
import unnamed.LivePlayController
import unnamed.R
import unnamed.RingComponent

/**
 * The ring page's title: who calls (or who the user talks with), shown in the title bar from the
 * start, in the portrait or landscape form.
 */
class RingTitleComponent(fragment: RingLivePlayFragment) : ComponentPage(fragment), RingComponent {

    override val pageContainerId: Int = R.id.portrait_title_bar

    override val showOnStart: Boolean = true

    override fun createPageFragment(): ComponentContract =
        if (isLandscape()) RingTitleLandFragment() else RingTitlePortraitFragment()

    override fun onStart(): DisplayType = DisplayType.UNITY

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? = null

    override fun isHardDecode(): Boolean = false

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        object : LivePlayComponent(livePlayController) {
            override fun handleMessage(what: Int, msg: Message): Boolean = false
        }

    override fun isPlaying(): ComponentKey = ComponentKey.RING_TITLE
}
