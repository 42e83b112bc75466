/*
 * Creates the main page's components, each bound to the fragment, and lists them in components.
 * LivePlayFragment walks that list to pass each component the window mode, the selected camera and
 * the play windows. The TabDelegate entries of that list become the operation bar's buttons, and
 * onPageSelected turns a swipe between pages of windows into a window selection.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.os.Message
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.intercom.TalkComponent
import com.hikvision.hikconnect.liveplay.base.component.limit.LimitComponent
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.main.component.title.TitleComponent
import unnamed.CaptureTabDelegate
import unnamed.LivePlayComponent
import unnamed.LivePlayComponentManager
import unnamed.LivePlayController
import unnamed.LivePlayerFactory
import unnamed.LiveOperationGroupComponent
import unnamed.NoiseCancellingComponent
import unnamed.RecordTabDelegate
import unnamed.TabDelegate
import unnamed.TabPresenter
import unnamed.TrafficPlayComponentBase
import unnamed.ZoomComponent

/**
 * The component container of the main live page: its components (title bar, play/pause, capture, record, video quality, noise cancelling, digital zoom, play limits, talk, traffic count) and the buttons of
 * its operation bar.
 */
class MainLiveComponentManager(fragment: MainLivePlayFragment) : LivePlayComponentManager(fragment) {

    private val page = fragment

    val liveOperationComponent = LiveOperationGroupComponent(fragment)

    val captureComponent = CaptureTabDelegate(fragment)

    val zoomComponent = ZoomComponent(fragment)

    val qualityComponent = LivePlayerFactory(fragment)

    val noiseCancellingComponent = NoiseCancellingComponent(fragment)

    val recordComponent = RecordTabDelegate(fragment)

    val titleComponent = TitleComponent(fragment)

    val limitComponent = LimitComponent(fragment)

    val talkComponent = TalkComponent(fragment)

    val trafficComponent = object : TrafficPlayComponentBase(fragment) {}

    init {
        // The order of this list sets the order of the bar's buttons and the order in which the
        // fragment reaches the components. TitleComponent shows from the start, so showPlayWindow
        // shows it with the windows.
        components = listOf(titleComponent, liveOperationComponent, captureComponent, recordComponent, qualityComponent, noiseCancellingComponent, zoomComponent, limitComponent, talkComponent, trafficComponent)
    }

    /** The buttons of the operation bar, in their order. */
    val operations: List<TabPresenter>
        get() = components.filterIsInstance<TabDelegate>().map { it.getPresenter() }

    /** The page [nextUi] of the windows is shown: its first window becomes the selected one. */
    fun onPageSelected(nextUi: Int) {
        // The first camera of page nextUi is at nextUi times the window count: with FOUR, page 2
        // starts at index 8. A page past the last camera leaves the selection as it was.
        val camera = page.cameraInfoList.getOrNull(nextUi * page.windowMode.windowCount) ?: return
        page.selectWindow(camera)
    }

    override fun onStart(): DisplayType = DisplayType.UNITY

    /**
     * The manager itself puts no view over the windows; its components supply their own.
     */
    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? = null

    override fun isHardDecode(): Boolean = false

    /**
     * The manager's own per-window controller handles no message, leaving each one to other
     * handlers.
     */
    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        object : LivePlayComponent(livePlayController) {
            override fun handleMessage(what: Int, msg: Message): Boolean = false
        }

    override fun isPlaying(): ComponentKey? = null
}
