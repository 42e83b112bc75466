/*
 * Supplies default behaviour for a play component: visible by default, interactive, not swipeable,
 * not full-screen only and UNITY display, with no action bars, play view or overlay view. It also
 * acts as its own PlayControllerFactory.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey

open class BasePlayComponent(fragment: PlayFragment)
    : PlayComponent(fragment), PlayControllerFactory {
    private val mComponentKey: ComponentKey = ComponentKey.ELIMINATE_WARN
    private val mIsVisible: Boolean = true//默认是否可见
    private val mIsInteractive: Boolean = true
    private val mDisplayType: DisplayType=DisplayType.UNITY
    /**
     * Built once with this component at construction, so createPresenter hands back the same
     * presenter on every call.
     */
    private val mPresenter: PlayPresenter = PlayPresenterImpl(this)

    /**
     * Adds nothing to the parent release, and the presenter field is not cleared here.
     */
    override fun release() {
        super.release()
    }

    override fun isVisibleByDefault(): Boolean {
        return mIsVisible
    }

    override fun getComponentKey(): ComponentKey {
        return mComponentKey
    }

    override fun getLeftAction(): ComponentBarView? {
        return null
    }

    override fun getRightAction(): ComponentBarView? {
        return null
    }

    override fun isSwipeable(): Boolean {
        return false
    }

    override fun getDisplayType(): DisplayType {
        return mDisplayType
    }

    override fun isFullScreenOnly(): Boolean {
        return false
    }

    override fun isInteractive(): Boolean {
        return mIsInteractive
    }

    override fun createPlayView(playView: Context): ComponentPlayView? {
        return null
    }

    override fun createOverlayView(playView: Context): ComponentPlayView? {
        return null
    }

    override fun createPresenter(): PlayPresenter {
        return mPresenter
    }

    /**
     * isLive is ignored: every call returns a new PlayControllerComponent wrapping the given
     * controller.
     */
    override fun createController(playController: PlayController2, isLive: Boolean): PlayController {
        return PlayControllerComponent(playController);
    }
}
