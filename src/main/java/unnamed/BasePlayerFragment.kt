package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.quality.page.QualityFragment

/**
 * The video quality component of a live page: each window's controller switches the quality its
 * camera plays in; the component's button ([controller]) opens the quality page for the selected
 * window.
 */
abstract class BasePlayerFragment(fragment: Fragment) : ComponentPage(fragment) {

    companion object {
        /** The quality can be chosen only while the page shows no more windows than this. */
        @JvmStatic
        fun maxWindowCount(): Int = 4
    }

    /** The component's button in the operation bar. */
    abstract val controller: UiOperationOwner

    /** The quality controller of one window ([isExternalPlanDevice]: the window's device is hard-decoded). */
    abstract fun createPlayController(livePlayController: LivePlayController, isExternalPlanDevice: Boolean): LivePlayComponent

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        createPlayController(livePlayController, hardDecodeSupported)

    override fun getDisplayType(): DisplayType = DisplayType.SINGLE

    override fun createPageFragment(): ComponentContract = QualityFragment()

    fun getPresenter(): TabPresenter = controller

    /** Opens the quality page of the selected window. */
    fun showQualityDialog() {
        if (selectedController != null) show()
    }
}
