package com.hikvision.hikconnect.play.mainplay

import android.os.Bundle
import com.hikvision.hikconnect.play.mainplay.component.eventlist.page.EventPlayBackFragment
import com.hikvision.hikconnect.playui.base.PlayMode
import com.hikvision.hikconnect.playui.base.page.PlayComponentManager
import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.hikvision.hikconnect.playui.base.view.ReferenceLayout
import com.hikvision.hikconnect.playui.common.source.PlaySource

/**
 * The components of the main play page, live and playback, placed in [componentLayout]: they act
 * on the selected window's source and follow the window mode. In event playback the event list
 * of the selected window's device shows there.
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
        showEventList(playSource)
    }

    override fun onWindowModeChanged(windowMode: WindowMode) {
        this.windowMode = windowMode
    }

    /** Event playback shows the event list of the source's device; other modes show none. */
    private fun showEventList(playSource: PlaySource?) {
        val layout = componentLayout ?: return
        if (!fragment.isAdded) return
        val manager = fragment.childFragmentManager
        val shown = manager.findFragmentByTag(TAG_EVENT_LIST) as EventPlayBackFragment?
        val serial = playSource?.getSourceInfo()?.cameraInfo?.deviceSerial
        if (fragment.playModeOf() != PlayMode.PLAY_BACK_EVENT || serial == null) {
            shown?.let { manager.beginTransaction().remove(it).commitAllowingStateLoss() }
            return
        }
        if (shown?.deviceSerial == serial) return
        val eventList = EventPlayBackFragment()
        eventList.arguments = Bundle().apply { putString(EventPlayBackFragment.EXTRA_DEVICE_ID, serial) }
        manager.beginTransaction().replace(layout.id, eventList, TAG_EVENT_LIST).commitAllowingStateLoss()
    }

    private companion object {
        const val TAG_EVENT_LIST = "event_list"
    }
}
