package com.hikvision.hikconnect.playback.timebar.component.main_v2.page

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.playback.timebar.page.TimeBarPlaybackFragment
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import unnamed.DayPlaybackSource
import unnamed.DeviceCameraInfo
import unnamed.PlayController2
import unnamed.PlaybackComponent
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import java.util.Calendar
import unnamed.R

/**
 * Base of the pages under the time bar playback page (time line, record cards, record filter):
 * they work on the day's playback source of the page's selected window, and hear from the page's
 * play component (PlayComponent.ComponentCallback) when that source, its time or its play changes.
 *
 * The pages name its members in three ways. The record card list's names are the members
 * (onCreateComponentView, onComponentViewCreated, playbackSource(), playComponent(),
 * playFragment(), currentDeviceCamera(), isSourceInvalid(), parentComponentFragment()); the others
 * are other names for them: the time line's (onCoverCreateView, onCoverViewCreated,
 * playbackSource, playComponent, currentCameraInfo, shouldFinish(), parentComponentRef(), uiHandler)
 * and the record filter's (onCreateContentView, onContentViewCreated, getPlaySource(),
 * getPlayComponent(), getCurrentCameraInfo(), getPlayFragment(), shouldFinishActivity(),
 * findParentComponentFragment(), getMainHandler()) and getPlaybackSource() of the tabbed page.
 */
abstract class PlaybackTimeComponentFragment : ComponentFragment() {

    val uiHandler: Handler? = Handler(Looper.getMainLooper())

    /** The play component of the playback page this page covers. */
    fun playComponent(): PlaybackComponent? = (playFragment as? TimeBarPlaybackFragment)?.playComponent

    /** The playback page this page covers. */
    fun playFragment(): PlayFragment? = playFragment

    /** The day played back in the selected window. */
    fun playbackSource(): DayPlaybackSource? = currentSource() as? DayPlaybackSource

    fun currentDeviceCamera(): DeviceCameraInfo? = playbackSource()?.getCameraInfo()

    /** The play of the selected window. */
    fun playbackView(): PlayController2? = selectedPlayController

    /** With no playback page above it, the page has nothing to show and its screen closes. */
    fun isSourceInvalid(): Boolean = playFragment == null

    /** The component page this page registers with (none by default). */
    open fun parentComponentFragment(): ComponentFragment? = parentComponentRef()

    open fun onCreateComponentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCoverCreateView(inflater, container, savedInstanceState)

    open fun onComponentViewCreated(view: View, savedInstanceState: Bundle?) {
        onCoverViewCreated(view, savedInstanceState)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateComponentView(inflater, container, savedInstanceState)

    override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
        onComponentViewCreated(view, savedInstanceState)
    }

    /** Plays the selected window's day from [time] and tells the pages under the windows. */
    fun seekPlayback(time: Calendar) {
        val source = playbackSource() ?: return
        source.playTime = time
        playComponent()?.notifyTimeChanged(time, this)
    }

    /** Whether the container this page is shown in is shown. */
    val isSelfContainerShow: Boolean
        get() = (view?.parent as? View)?.isShown == true

    fun isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** Shows the page's guides once it is back on screen. */
    open fun checkGuide() {}

    override fun onResume() {
        super.onResume()
        checkGuide()
    }

    // The time line's names.

    @get:JvmName("coverPlayComponent")
    val playComponent: PlaybackComponent?
        get() = playComponent()

    val playController: PlayController2?
        get() = selectedPlayController

    @get:JvmName("coverPlaybackSource")
    val playbackSource: DayPlaybackSource?
        get() = playbackSource()

    @get:JvmName("coverCameraInfo")
    val currentCameraInfo: DeviceCameraInfo?
        get() = currentDeviceCamera()

    fun shouldFinish(): Boolean = isSourceInvalid()

    open fun parentComponentRef(): ComponentFragment? = findParentComponentFragment()

    open fun onCoverCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    open fun onCoverViewCreated(view: View, savedInstanceState: Bundle?) {}

    // The record filter's names.

    fun getPlayComponent(): PlaybackComponent? = playComponent()

    fun getPlaySource(): DayPlaybackSource? = playbackSource()

    fun getCurrentCameraInfo(): DeviceCameraInfo? = currentDeviceCamera()

    fun shouldFinishActivity(): Boolean = isSourceInvalid()

    open fun findParentComponentFragment(): ComponentFragment? = null
}

/** The record card list's names: the play page's selected play, a play's source, a camera's device. */
fun PlayFragment.playController(): PlayController2? = selectedController

fun PlayController2.playSource(): PlaySource? = getPlaySource()

val DeviceCameraInfo.deviceInfoEx: DeviceInfoExt?
    get() = deviceInfo

/** The record filter's name of uiHandler (a function beside the pages, which may hold a mainHandler of their own). */
fun PlaybackTimeComponentFragment.getMainHandler(): Handler? = uiHandler

/** The record filter's name of playFragment(). */
fun PlaybackTimeComponentFragment.getPlayFragment(): PlayFragment? = playFragment()

/**
 * The pages shown over the play page's windows (in its play area), such as a download page; the
 * pages under the windows are not among them.
 */
fun PlayFragment.getShowingFragments(): List<Fragment> {
    val playArea = view?.findViewById<View>(R.id.play_container) ?: return emptyList()
    return childFragmentManager.fragments.filter { it.isVisible && it.view?.parent === playArea }
}
