package com.hikvision.hikconnect.liveplay.main.component.title

import com.hikvision.hikconnect.liveplay.main.component.title.page.TitlePortraitFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment
import unnamed.ComponentContract
import unnamed.ComponentPage
import unnamed.R

/**
 * The main live page's title bar (camera name, camera picker, "more" menu), shown from the start
 * in portrait; landscape has no title bar.
 */
class TitleComponent(fragment: MainLivePlayFragment) : ComponentPage(fragment) {

    override val pageContainerId: Int = R.id.main_live_title_layout

    override val showOnStart: Boolean = true

    override fun createPortraitComponent(): ComponentContract = TitlePortraitFragment()
}
