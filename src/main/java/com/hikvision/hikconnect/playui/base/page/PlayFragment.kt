package com.hikvision.hikconnect.playui.base.page

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.playui.base.PlayMode
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.sdk.app.BaseFragment
import org.greenrobot.eventbus.EventBus
import unnamed.PlayController2
import unnamed.PlayViewListener
import unnamed.PlaybackHost
import unnamed.R
import unnamed.WindowPlayController

/**
 * Base of the play pages (live and playback): the windows, one PlayController2 each, in pages of
 * the window mode's size, the selected window, and the full screen state.
 */
abstract class PlayFragment : BaseFragment(), PlaybackHost {

    private val windowMode = MutableLiveData<WindowMode>()

    private val controllers = ArrayList<PlayController2>()

    private var fullScreen = false

    private val playViewListeners = ArrayList<PlayViewListener>()

    /** Whether the controls (title, bars) are shown over the windows. */
    var controlsShown = true
        private set

    /** The window the user selected (the first one until another is selected). */
    var selectedController: PlayController2? = null
        private set

    open fun getWindowModeLiveData(): MutableLiveData<WindowMode> = windowMode

    override val windowModeData: MutableLiveData<WindowMode>
        get() = getWindowModeLiveData()

    /** Runs the page's delayed work on the main thread. */
    val handler = Handler(Looper.getMainLooper())

    /** What the page plays: live, the playback of a day or of events. */
    val playModeLiveData = MutableLiveData<PlayMode>()

    /** The page's components, set once by the page. */
    var componentManager: PlayComponentManager? = null
        private set

    /** The camera picker shown over the windows, or null while it is closed. */
    var cameraListFragment: Fragment? = null

    private var playAdapter: PlayAdapter? = null

    /** The height of the control bar under the windows, in pixels. */
    var controlBarHeight = 0
        private set

    fun getHostContext(): android.content.Context = requireContext()

    fun initComponentManager(manager: PlayComponentManager) {
        componentManager = manager
    }

    /** Puts the windows' layout manager and adapter on the play layout. */
    fun initPlayLayout(layoutManager: RecyclerView.LayoutManager, adapter: PlayAdapter) {
        playAdapter = adapter
        getPlayLayout()?.let {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }
    }

    fun getPlayAdapter(): PlayAdapter = playAdapter ?: throw IllegalStateException("initPlayLayout was not called")

    fun setControlHeight(height: Int) {
        controlBarHeight = height
    }

    /** The sources of all windows, in window order. */
    fun getAllPlaySources(): List<PlaySource> = playAdapter?.getPlaySources() ?: emptyList()

    open fun getWindowModeLayoutManager(): RecyclerView.LayoutManager? = getPlayLayout()?.layoutManager

    /** The layout of the windows, or null when the page shows a single window without one. */
    open fun getPlayLayout(): ScrollPlayLayout? = view?.findViewById<View>(R.id.play_layout) as? ScrollPlayLayout

    /** The pages of windows (one without a layout). */
    open fun getPageCount(): Int = getPlayLayout()?.pageCount ?: 1

    open fun isFullScreen(): Boolean = fullScreen

    open fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    /** The back key: true when the page handled it (the screen then stays). */
    open fun onBackPressed(): Boolean {
        if (fullScreen) {
            setFullScreen(false)
            return true
        }
        return false
    }

    open fun setPlaySquare(isPlaySquare: Boolean) {}

    open fun openCameraList() {}

    open fun openCloudVideoCalendar(deviceSerial: String, channelNo: Int, playDateTime: Long) {}

    fun addPlayViewListener(listener: PlayViewListener) {
        if (!playViewListeners.contains(listener)) playViewListeners.add(listener)
    }

    /** Shows or hides the controls over the windows; the listeners hear of it. */
    open fun setControlsShown(shown: Boolean) {
        controlsShown = shown
        playViewListeners.toList().forEach { if (shown) it.onShowControls() else it.onHideControls() }
    }

    val playControllers: List<PlayController2>
        get() = controllers

    /** Makes the controllers of [sources], one window each, and selects the first. */
    open fun setPlaySources(sources: List<PlaySource>) {
        controllers.forEach { it.stopPlay(true) }
        controllers.clear()
        sources.forEach { controllers.add(createPlayController(it)) }
        selectedController = controllers.firstOrNull()
    }

    open fun createPlayController(source: PlaySource): PlayController2 = WindowPlayController(this, source)

    fun selectController(controller: PlayController2) {
        if (controllers.contains(controller)) selectedController = controller
    }

    override fun onDestroyView() {
        controllers.forEach { it.stopPlay(true) }
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        playViewListeners.clear()
        super.onDestroyView()
    }
}
