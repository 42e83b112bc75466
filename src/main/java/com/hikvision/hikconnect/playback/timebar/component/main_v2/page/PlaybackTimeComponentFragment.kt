package com.hikvision.hikconnect.playback.timebar.component.main_v2.page

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.playback.timebar.page.TimeBarPlaybackFragment
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.playui.common.source.PlaySource
import java.util.Calendar
import unnamed.DayPlaybackSource
import unnamed.DeviceCameraInfo
import unnamed.PlayComponent
import unnamed.PlayController2

/**
 * Base of the pages under the time bar playback page (time line, record cards, record filter):
 * they work on the day's playback source of the page's selected window, and hear from the page's
 * play component (PlayComponent.ComponentCallback) when that source, its time or its play changes.
 * A page's view comes from onCoverCreateView / onCoverViewCreated.
 */
abstract class PlaybackTimeComponentFragment : ComponentFragment() {

    val uiHandler: Handler? = Handler(Looper.getMainLooper())

    /** The play component of the playback page this page covers. */
    val playComponent: PlayComponent?
        get() = (playFragment as? TimeBarPlaybackFragment)?.playComponent

    val playController: PlayController2?
        get() = selectedPlayController

    /** The day played back in the selected window. */
    val playbackSource: DayPlaybackSource?
        get() = currentSource() as? DayPlaybackSource

    val currentCameraInfo: DeviceCameraInfo?
        get() = playbackSource?.getCameraInfo()

    /** With no playback page above it, the page has nothing to show and its screen closes. */
    fun shouldFinish(): Boolean = playFragment == null

    fun isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The component page this page registers with (none by default). */
    open fun parentComponentRef(): ComponentFragment? = null

    open fun onCoverCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    open fun onCoverViewCreated(view: View, savedInstanceState: Bundle?) {}

    open fun onCoverPlaySourceChanged(old: PlaySource?, new: PlaySource?) {}

    open fun onCoverTimeChanged(date: Calendar, source: Any) {}

    open fun onCoverStopped() {}

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCoverCreateView(inflater, container, savedInstanceState)

    override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
        onCoverViewCreated(view, savedInstanceState)
    }
}
