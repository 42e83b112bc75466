package unnamed

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

/**
 * The door locks of the ring page's call: each window's [LockController] and the lock buttons (up to
 * two, as many as the call's device has) in the page's play operation bar.
 */
class RingLockComponent(fragment: RingLivePlayFragment) : BaseLiveComponent(fragment), RingComponent {

    val lockButtons: RingLockBasePresenter = RingLockButton(this)

    /** The page that hosts the locks. */
    val hostPage: Fragment
        get() = getHostFragment()

    /** The selected window's camera. */
    val deviceCameraInfo: CameraInfo2?
        get() = selectedCameraInfo

    /** The selected window's lock controller. */
    val lockController: LivePlayComponent?
        get() = selectedController

    /** Each window's talk (its INTERCOM component), by window. */
    val playViewComponents: Map<LivePlayView, LivePlayComponent?>
        get() = controllerMap.mapValues { it.value.livePlayController.getComponent<LivePlayComponent>(ComponentKey.INTERCOM) }

    override fun getDisplayType(): DisplayType = DisplayType.UNITY

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? = null

    override fun isHardDecode(): Boolean = false

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        LockController(livePlayController)

    override fun placeButtons(page: RingLivePlayFragment) {
        val bar = page.view?.findViewById<LinearLayout>(R.id.play_operate_layout) ?: return
        for (index in 0 until 2) {
            val button = lockButtons.getView(page.requireContext(), index)
            if (button.parent == null) bar.addView(button)
        }
    }

    /** The lock buttons of the bar (index 0: lock 1, 1: lock 2). */
    private class RingLockButton(component: RingLockComponent) : RingLockBasePresenter(component) {
        override fun getButtonId(index: Int): Int =
            if (index == 0) R.id.ring_lock_button_1 else R.id.ring_lock_button_2

        override fun updateButton(index: Int, button: android.widget.ImageButton, deviceCameraInfo: CameraInfo2?) =
            updateLockButton(index, button, deviceCameraInfo)
    }
}
