package unnamed

import android.content.Context
import com.hikvision.hikconnect.playui.base.PlayMode
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.PlaySource

/**
 * The play component under its other name: its callback is PlayComponent's (one set of calls,
 * see PlayComponent.ComponentCallback).
 */
open class PlayComponent2(fragment: PlayFragment) : PlayComponent(fragment) {
    /** The play mode of the page, or null before it has one. */
    val playMode: PlayMode?
        get() = fragment.playModeLiveData.value

    /** Where the play of the page's selected window stands, or null without a window. */
    val playState: PlayStatus?
        get() = fragment.selectedController?.getPlayStatus()

    /** Plays the selected window's source again (a window standing at [state] is stopped first). */
    fun restartPlay(state: PlayStatus?) {
        val window = fragment.selectedController ?: return
        if (state != PlayStatus.IDLE && state != PlayStatus.STOP) window.stopPlay(false)
        window.startPlay(true)
    }

    /** Where the component's buttons show their toasts: the page. */
    val toastTarget: PlayFragment
        get() = fragment

    /** The source of the page's selected window, or null. */
    val playSource: PlaySource?
        get() = fragment.selectedController?.getPlaySource()

    /** The view of the window the component plays in (a PlaybackView), set by the page; null when none. */
    var playbackView: Any? = null

    /** The component stays in full screen / in landscape. */
    open fun isFullScreenSupported(): Boolean = false

    open fun isLandscapeAllowed(): Boolean = false

    /** The view the component lays over a window in landscape / in portrait, or null. */
    open fun createLandscapeView(context: Context): ComponentPlayView? = null

    open fun createPortraitView(context: Context): ComponentPlayView? = null

    /** The page's selected window, or null before the page has one. */
    val playController: PlayController2?
        get() = fragment.selectedController

    private val windowControllers = HashMap<PlayController2, PlayController>()

    /**
     * The component's controller of the selected window (createController's, made the first time
     * the window is asked for), or null when the page has no window or the component makes none.
     */
    open val controller: Any?
        get() {
            val window = fragment.selectedController ?: return null
            windowControllers[window]?.let { return it }
            val made = createController(window, fragment.isFullScreen()) ?: return null
            windowControllers[window] = made
            return made
        }

    interface ComponentCallback : PlayComponent.ComponentCallback {
        /** The controller of the selected window the page follows, or null. */
        fun getPlayController(): PlayController? = null

        /** The page hands the page over to the controller of the selected window. */
        fun setPlayController(playController: PlayController?) {}
    }
}
