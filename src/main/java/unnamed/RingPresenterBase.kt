package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/**
 * A button of the ring (doorbell call) page's operation bar, working on the ring component's
 * selected window: an image button showing [getSelectorResId]; a tap runs [bindButton] for the
 * selected camera, and [updateButton] brings the button up to date when the camera, its play state
 * or the call changes.
 */
abstract class RingPresenterBase(component: RingComponent) : BaseOperation(component as LivePlayComponentManager) {

    /** The ring page's component this button belongs to. */
    @JvmField
    val baseComponent: LivePlayComponentManager = component as LivePlayComponentManager

    /** Where the button works: the page that shows it, and whether its bar is laid out by hand. */
    @JvmField
    val playContext = PlayContext()

    inner class PlayContext {
        fun currentFragment() = baseComponent.getHostFragment()

        /** The bars are laid out by the page in portrait only. */
        fun shouldAdjustLayout(): Boolean = baseComponent.isPortrait()
    }

    /** The image (selector) of the button at [index] of the bar (a lock button's: its lock icon). */
    open fun getSelectorResId(index: Int): Int = getLayoutId(index)

    /** The image of the button at [index] (by default its lock icon). */
    open fun getLayoutId(deviceRecordStatus: Int): Int = getLockIcon(deviceRecordStatus)

    /** Takes the button's taps in place of [bindButton]'s lock handling, when set. */
    private var callback: PresenterCallback? = null

    fun setCallback(callback: PresenterCallback) {
        this.callback = callback
    }

    /** The kind of lock a lock button opens. */
    open fun getLockType(): Int = 0

    /** The icon of lock button [index]. */
    open fun getLockIcon(index: Int): Int = 0

    /** The view id of the button at [index]. */
    open fun getButtonId(index: Int): Int = View.NO_ID

    /** The button at [index] was tapped while [deviceCameraInfo] is the selected camera. */
    open fun bindButton(componentIndex: Int, button: ImageButton, deviceCameraInfo: CameraInfo2) {
        val callback = callback
        if (callback != null) callback.onButtonClick() else onLockButtonClick(componentIndex, button, deviceCameraInfo)
    }

    /** Lock button [index] was tapped while [deviceCameraInfo] is the selected camera. */
    open fun onLockButtonClick(index: Int, button: ImageButton, deviceCameraInfo: CameraInfo2) {}

    /** A panel the button opens (a chooser) was shown. */
    open fun onPanelShown() {}

    /** Brings the button at [index] up to date for the selected camera (null: none). */
    open fun updateButton(index: Int, button: ImageButton, deviceCameraInfo: CameraInfo2?) {}

    override fun createOperationView(context: Context, stackPosition: Int): View {
        val button = ImageButton(context)
        button.background = null
        val res = getSelectorResId(stackPosition)
        if (res != 0) button.setImageResource(res)
        return button
    }

    override fun getOperationId(stackPosition: Int): Int = getButtonId(stackPosition)

    override fun updateOperationView(stackPosition: Int, view: View, h: CameraInfo2?, windowMode: WindowMode) =
        updateButton(stackPosition, view as ImageButton, h)

    override fun onOperationClick(stackPosition: Int, view: View, h: CameraInfo2?) {
        if (h != null) bindButton(stackPosition, view as ImageButton, h)
    }
}
