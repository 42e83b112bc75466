package unnamed

import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment

/**
 * A live component with a page of its own: the page (from createPageFragment) is shown as a child
 * of the live page, in pageContainerId, or as a dialog when it is a DialogFragment, and it reaches
 * the component's selected camera and controller through its host. Closing goes through the host
 * (dismiss), which may forbid it (allowDismiss).
 */
abstract class ComponentPage(fragment: Fragment) : BaseLiveComponent(fragment) {

    var allowDismiss: Boolean = true

    init {
        components = emptyList()
    }

    /** The page now shown, or null. */
    var page: ComponentContract? = null
        private set

    /** The view of the live page that holds a fragment page. */
    open val pageContainerId: Int = 0

    /** Whether the live page shows this component's page as soon as its windows are shown. */
    open val showOnStart: Boolean = false

    /** The page in portrait and in landscape, or null when the component has none. */
    open fun createPortraitComponent(): ComponentContract? = null

    open fun createLandscapeComponent(): ComponentContract? = null

    /** A new page for this component (the one of the screen's orientation), or null when it has none. */
    open fun createPageFragment(): ComponentContract? =
        if (isLandscape()) createLandscapeComponent() else createPortraitComponent()

    /** The window controller of a component that follows nothing of its own. */
    open fun createComponent(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        object : LivePlayComponent(livePlayController) {}

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        createComponent(livePlayController, hardDecodeSupported)

    /** How the component's play views lay out: in full screen, in landscape, always, and in a grid of rows x columns. */
    open fun supportFullScreen(): Boolean = true

    open fun supportLandscape(): Boolean = true

    open fun isAlwaysShown(): Boolean = false

    open fun getColumnCount(): Int = 1

    open fun getRowCount(): Int = 1

    /** A new page of the component's settings, or null when it has none. */
    open fun createSettingFragment(): ComponentContract? = null

    /** The view the component lays over a window, or null when it shows none there. */
    open fun createPlayView(livePlayView: LivePlayView): ComponentPlayView? = null

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? = createPlayView(livePlayView)

    override fun isHardDecode(): Boolean = false

    /** Whether the component works on a playback page, on cloud records and in full screen. */
    open fun isPlaybackSupported(): Boolean = true

    open fun isCloudSupported(): Boolean = true

    open fun isFullscreenSupported(): Boolean = true

    val isShowing: Boolean
        get() = page?.isAttached() == true

    /** Shows the component's page (a new one), in place of one already shown. */
    open fun show() {
        val host = isSupported()
        if (host.isStateSaved || host.view == null) return
        page?.let { remove(it) }
        val newPage = createPageFragment() ?: return
        newPage.attachHost(this)
        newPage.setAllowDismiss(allowDismiss)
        page = newPage
        val transaction = host.childFragmentManager.beginTransaction()
        when {
            newPage is DialogFragment -> transaction.add(newPage, javaClass.name)
            newPage is Fragment && pageContainerId != 0 -> transaction.replace(pageContainerId, newPage, javaClass.name)
            newPage is Fragment -> transaction.add(newPage, javaClass.name)
        }
        transaction.commitNowAllowingStateLoss()
    }

    /** The screen turned to landscape: a shown page is made again (the landscape one). */
    open fun updateLandscapeLayout() {
        if (isShowing) show()
    }

    /** Closes the page. */
    open fun dismiss() {
        page?.let { remove(it) }
        page = null
    }

    private fun remove(page: ComponentContract) {
        val fragment = page as? Fragment ?: return
        val manager = fragment.parentFragmentManager.takeIf { fragment.isAdded } ?: return
        manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
    }

    /** The live page's screen without the status bar while [fullScreen] (a page over it asks for the room). */
    fun setFullScreen(fullScreen: Boolean) {
        val window = isSupported().activity?.window ?: return
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /** Lays the component's views over the windows again for the screen's present state (orientation, full screen). */
    fun refreshState() {
        val camera = selectedCameraInfo
        if (isCameraShown(camera)) {
            hideCamera(camera)
            showCamera(camera)
        }
    }

    /** The live page this component belongs to. */
    val livePlayFragment: LivePlayFragment?
        get() = isSupported() as? LivePlayFragment
}
