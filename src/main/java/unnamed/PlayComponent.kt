package unnamed

import android.content.Context
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.playui.common.source.PlaySource
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The component of a play page that tells the pages covering it (ComponentCallback) what happens
 * to the page's selected window: its source changed or was updated, its play time moved, its play
 * stopped.
 */
open class PlayComponent(val fragment: PlayFragment) {

    /** The play page of the component. */
    val playFragment: PlayFragment
        get() = fragment

    /** The page that hosts the component. */
    fun host(): PlayFragment = fragment

    /** The key the component is found by, or null. */
    open fun getComponentKey(): ComponentKey? = null

    /** How the component shows its view on the windows. */
    open fun getDisplayType(): DisplayType = DisplayType.UNITY

    /** The component is offered on the page now. */
    open fun isAvailable(): Boolean = true

    /** The component is offered in portrait. */
    open fun isAvailableInPortrait(): Boolean = isAvailable()

    /** The component is offered in full screen only. */
    open fun isFullScreenOnly(): Boolean = false

    /** The component's views hide while the play is paused. */
    open fun isHiddenOnPause(): Boolean = true

    /** The controller the component makes for a window's play, or null when it needs none. */
    open fun createController(playController: PlayController2, fullScreen: Boolean): PlayController? = null

    /** The view the component lays over a window, or null. */
    open fun createPlayView(playView: Context): ComponentPlayView? = null

    /** The view the component lays over a window's preview, or null. */
    open fun createPreviewView(playView: Context): ComponentPlayView? = null

    /** Shows the quality picker of a component whose page offers qualities; the base offers none. */
    open fun showQualitySelector() {}

    open fun getTopBar(): ComponentBarView? = null

    /** The controller the component makes for a window's play ([landscape]: for the landscape layout), or null. */
    open fun createPlayController(playController: PlayController2, landscape: Boolean): PlayController? =
        createController(playController, landscape)

    /** The view the component lays over a large (full screen) window, or null. */
    open fun createPlayViewLarge(context: Context): ComponentPlayView? = null

    /** The component lays a view over the windows / over the picture. */
    open fun isPlayViewEnabled(): Boolean = true

    open fun isOverlayEnabled(): Boolean = true

    /** The component puts a title bar on the page in landscape / in portrait ([createLandTitleFragment], [createPortraitTitleFragment]). */
    open fun isLandscapeTitleEnabled(): Boolean = false

    open fun isPortraitTitleEnabled(): Boolean = false

    open fun createLandTitleFragment(): ComponentBarView? = null

    open fun createPortraitTitleFragment(): ComponentBarView? = null

    /** Whether the component's views (its title bars) show now. */
    var componentViewShown = true
        private set

    fun showComponentView() {
        componentViewShown = true
    }

    fun hideComponentView() {
        componentViewShown = false
    }

    /** The view the component lays over a window's play view, or null. */
    open fun createOverlayView(playView: Context): ComponentPlayView? = null

    /** The component's buttons show when the page opens. */
    open fun isVisibleByDefault(): Boolean = true

    /** The component takes taps on the windows. */
    open fun isInteractive(): Boolean = true

    /** The windows can be swiped while the component shows. */
    open fun isSwipeable(): Boolean = false

    /** The bars the component puts at the left and right of a full-screen page, or null. */
    open fun getLeftAction(): ComponentBarView? = null

    open fun getRightAction(): ComponentBarView? = null

    /** The page is closing: the component lets go of its windows' controllers. */
    open fun release() {}

    open fun getBottomBar(): ComponentBarView? = null

    /**
     * The pages name these calls in more than one way: onPlaySourceChanged, onPlaySourceUpdated and
     * onTimeChanged are the calls made; onCoverPlaySourceChanged, onSourceUpdated and
     * onCoverTimeChanged are other names for them, reached through the defaults.
     */
    interface ComponentCallback {
        fun onPlaySourceChanged(oldSource: PlaySource?, newSource: PlaySource?) = onCoverPlaySourceChanged(oldSource, newSource)

        /** The selected window's source stayed but its data changed. */
        fun onPlaySourceUpdated(source: PlaySource?) = onSourceUpdated(source)

        /** The play time moved to [time]; [trigger] is who moved it. */
        fun onTimeChanged(time: Calendar, trigger: Any) = onCoverTimeChanged(time, trigger)

        fun onCoverStopped() {}

        fun onCoverPlaySourceChanged(old: PlaySource?, new: PlaySource?) {}

        fun onSourceUpdated(source: PlaySource?) {}

        fun onCoverTimeChanged(date: Calendar, source: Any) {}
    }

    private val callbacks = CopyOnWriteArrayList<ComponentCallback>()

    fun addCallback(callback: ComponentCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun removeCallback(callback: ComponentCallback) {
        callbacks.remove(callback)
    }

    fun coverRegisterCallback(callback: ComponentCallback) = addCallback(callback)

    fun coverUnregisterCallback(callback: ComponentCallback) = removeCallback(callback)

    fun addComponentCallback(callback: ComponentCallback) = addCallback(callback)

    fun removeComponentCallback(callback: ComponentCallback) = removeCallback(callback)

    /** Searches the records of the page's windows again (when the page can). */
    val recordController: RecordController?
        get() = fragment as? RecordController

    fun notifyPlaySourceChanged(old: PlaySource?, new: PlaySource?) {
        callbacks.forEach { it.onPlaySourceChanged(old, new) }
    }

    fun notifyPlaySourceUpdated(source: PlaySource?) {
        callbacks.forEach { it.onPlaySourceUpdated(source) }
    }

    fun notifyTimeChanged(date: Calendar, source: Any) {
        callbacks.forEach { it.onTimeChanged(date, source) }
    }

    fun notifyStopped() {
        callbacks.forEach { it.onCoverStopped() }
    }

    // What a component offers the page: by default it shows everywhere and has no bars, pages or views of its own.

    /** The component shows when the page opens. */
    open fun isDefaultVisible(): Boolean = true

    open fun hasSubComponent(): Boolean = false

    open fun showInToolbar(): Boolean = true

    open fun showInMoreMenu(): Boolean = true

    /** The component works on a floating window, picture in picture, a cast screen and downloads. */
    open fun isFloatingAllowed(): Boolean = true

    open fun isPipSupported(): Boolean = true

    open fun isCastSupported(): Boolean = true

    open fun isDownloadSupported(): Boolean = true

    open fun createBarView(): ComponentBarView? = null

    open fun createSecondaryBarView(): ComponentBarView? = null

    open fun createLandscapeFragment(): ComponentBarView? = null

    open fun createPortraitFragment(): ComponentBarView? = null

    open fun createLandscapePlayView(playView: Context): ComponentPlayView? = null

    open fun createPortraitPlayView(playView: Context): ComponentPlayView? = null

    /** The controller the component makes for the window of [playController], or null. */
    open fun createComponentController(playController: PlayController, isPlaying: Boolean): ComponentController? = null

    /** The component's controller of the selected window, or null. */
    val activePresenter: PlayController?
        get() = getComponentKey()?.let { fragment.selectedController?.getComponentController(it) }

    /** Plays the selected window again in high definition (the playback quality controller's level 2). */
    fun switchToHd() {
        (activePresenter as? PlaybackQualityPresenter)?.applyQuality(2)
    }
}
