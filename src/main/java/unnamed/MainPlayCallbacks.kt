package unnamed

import android.view.View
import android.widget.ImageView
import com.hikvision.hikconnect.play.mainplay.MainLiveAndPlaybackComponentManager
import com.hikvision.hikconnect.play.mainplay.MainPlayAdapter
import com.hikvision.hikconnect.play.mainplay.MainPlayFragment
import com.hikvision.hikconnect.play.mainplay.pageworker.BuildPlaySourceWorker
import com.hikvision.hikconnect.playui.base.PlayMode
import com.hikvision.hikconnect.playui.base.page.ScrollPlayLayout
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.LivePlaySource
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import androidx.lifecycle.MutableLiveData
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.playui.common.PlaybackMode

// The callbacks of the main play page (MainPlayFragment): its sources, windows, pages and touches.

/** The main play page's playback calls. */
interface PlaybackCallback {
    /** Where the page's playback records come from (SD card or cloud). */
    fun getPlaybackMode(): MutableLiveData<PlaybackMode>
}

/** The main play page's camera list calls. */
interface PlayListCallback {
    fun onCamerasSelected(checkedCameraList: List<SimpleDeviceCameraPair>)
}

/**
 * Shows [sources] in the page's windows for [playMode]: live sources in live play, playback of a
 * day otherwise (a source of the other kind is made again for its camera). The page keeps them as
 * its live or playback sources and picks its window mode (the one it was opened with, when
 * [recreateWindowMode]).
 */
internal fun showPlaySources(
    fragment: MainPlayFragment,
    playMode: PlayMode,
    sources: List<PlaySource>,
    recreateWindowMode: Boolean
) {
    val day = BuildPlaySourceWorker.startDate(fragment.arguments)
    val converted = sources.mapNotNull { source ->
        val info = source.getSourceInfo()
        when {
            playMode.isLivePlay() && source is LivePlaySource -> source
            !playMode.isLivePlay() && source is PlaybackSource -> source
            info == null -> null
            playMode.isLivePlay() -> LivePlaySource().apply { sourceInfo = info }
            else -> DayPlaybackSource(info, day)
        }
    }.distinctBy { it.getSerialChannel() }
    if (playMode.isLivePlay()) {
        fragment.liveSourceSet.clear()
        fragment.liveSourceSet.addAll(converted.filterIsInstance<LivePlaySource>())
        fragment.updateLivePlaySources(converted.filterIsInstance<LivePlaySource>())
    } else {
        fragment.eventPlaybackSourceSet.clear()
        fragment.eventPlaybackSourceSet.addAll(converted.filterIsInstance<DayPlaybackSource>())
    }
    fragment.getPlayAdapter().setPlaySources(converted)
    fragment.updateWindowMode(recreateWindowMode)
}

/** The sources built when the page opened (or its play mode changed with no source). */
class PlayModeCallback(private val fragment: MainPlayFragment, private val playMode: PlayMode) :
    (List<PlaySource>) -> Unit {
    override fun invoke(sources: List<PlaySource>) {
        showPlaySources(fragment, playMode, sources, true)
    }
}

/** The sources the page had, shown again in the play mode it changed to. */
class ListPlayCallback(private val fragment: MainPlayFragment, private val playMode: PlayMode) :
    (List<PlaySource>) -> Unit {
    override fun invoke(sources: List<PlaySource>) {
        showPlaySources(fragment, playMode, sources, false)
    }
}

/**
 * The cameras picked in the camera list: with a [channelIndex] of a window, the first one takes
 * that window's place; otherwise (-1) they replace all windows.
 */
class ChannelPlayCallback(
    private val enabled: Boolean,
    private val fragment: MainPlayFragment,
    private val channelIndex: Int
) : (List<PlaySource>) -> Unit {
    override fun invoke(sources: List<PlaySource>) {
        val playMode = fragment.playModeLiveData.value ?: PlayMode.LIVE_PLAY_MAIN
        val current = fragment.getAllPlaySources()
        val result = if (channelIndex in current.indices && sources.isNotEmpty()) {
            current.toMutableList().apply { set(channelIndex, sources.first()) }
        } else {
            sources
        }
        showPlaySources(fragment, playMode, result, false)
    }
}

/** Leaves out the sources without a device and camera: the page's windows all need one. */
class PrivacyCallback(private val fragment: MainPlayFragment) : (List<PlaySource>) -> List<PlaySource> {
    override fun invoke(sources: List<PlaySource>): List<PlaySource> = sources.filter { it.getSourceInfo() != null }
}

/** A window's play status: a window that plays has its channel counted as selected. */
class PlayStatusCallback(private val controller: PlayController2, private val fragment: MainPlayFragment) {
    fun onPlayStatusChanged(status: PlayStatus) {
        if (status == PlayStatus.PLAYING) fragment.addSelectedChannel(controller)
    }
}

/** The selected window changed: the page's components act on its source. */
class PageSelectCallback(private val fragment: MainPlayFragment) {
    fun onSelected(position: Int, playSource: PlaySource?) {
        (fragment.componentManager as? MainLiveAndPlaybackComponentManager)?.onPlaySourceSelected(playSource)
    }
}

/** The adapter asks for a window to be shown: the layout turns to its page. */
class ScrollCallback(private val fragment: MainPlayFragment) {
    fun onScrollTo(position: Int) {
        val layout = fragment.getPlayLayout() ?: return
        layout.selectPage(position / layout.windowCount)
    }
}

/**
 * The layout turned to another page: unless the selected window is on it, the first window of
 * the page is selected.
 */
class PageChangeCallback(
    private val fragment: MainPlayFragment,
    private val componentManager: MainLiveAndPlaybackComponentManager
) : ScrollPlayLayout.PageChangeListener {
    override fun onPageChanged(currentIndex: Int) {
        val layout = fragment.getPlayLayout() ?: return
        val adapter = fragment.getPlayAdapter()
        val first = currentIndex * layout.windowCount
        if (adapter.getSelectedPosition() / layout.windowCount != currentIndex && first < adapter.itemCount) {
            adapter.setSelectedPosition(first)
        }
        componentManager.onPlaySourceSelected(adapter.getSelectedPlaySource())
    }
}

/** After a layout the windows take the size of the window mode's grid in the new size. */
class LayoutCallback(private val fragment: MainPlayFragment) {
    fun onLayout(layout: ScrollPlayLayout) {
        val adapter = fragment.getPlayAdapter() as? MainPlayAdapter ?: return
        val params = adapter.windowLayoutParams(layout)
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            val lp = child.layoutParams
            if (lp.width != params.width || lp.height != params.height) {
                lp.width = params.width
                lp.height = params.height
                child.post { child.layoutParams = lp }
            }
        }
    }
}

/** A window dragged over the page: the delete area shows while it drags, lit over the area. */
class DragStateCallback(private val fragment: MainPlayFragment) {
    fun onDragStateChanged(dragging: Boolean, overDeleteArea: Boolean) {
        fragment.view?.findViewById<ImageView>(R.id.drag_delete_area)?.visibility =
            if (dragging) View.VISIBLE else View.GONE
        fragment.setDragDeleteAreaHighlight(dragging && overDeleteArea)
    }
}

/** Touches on the page's content go to its windows and components. */
class ContentTouchInterceptor(private val fragment: MainPlayFragment) : TouchInterceptor

/** The network came or went. */
class NetworkStateEvent(val isOnline: Boolean)
