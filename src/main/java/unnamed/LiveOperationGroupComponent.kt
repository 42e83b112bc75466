package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView

/**
 * The play/pause component of a live page: its button (LiveOperationButtonPresenter) in the
 * operation bar stops the selected window's play, or starts it again.
 */
class LiveOperationGroupComponent(fragment: Fragment) : BaseLiveComponent(fragment), TabDelegate {

    private val presenter = LiveOperationButtonPresenter(this)

    /** The controller of the selected window. */
    val liveGroupController: LiveGroupController?
        get() = selectedController as LiveGroupController?

    override fun getPresenter(): TabPresenter = presenter

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? = null

    override fun isHardDecode(): Boolean = false

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        LiveGroupController(livePlayController)
}

/** The play/pause component's controller of one window. */
class LiveGroupController(livePlayController: LivePlayController) : LivePlayComponent(livePlayController)

/** A button that redraws when its component's play state or data change. */
interface LiveOperationListener : LivePlayComponent2 {
    fun refreshState()

    fun refreshOnChange()
}
