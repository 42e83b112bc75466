package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/**
 * The talk button of a live page's operation bar (the button form of BaseOperation): it makes
 * (createButton), names (getButtonId), brings up to date (updateButton) and handles the clicks
 * (onButtonClick) of its button for the selected camera, and hears its windows' play start and stop.
 */
abstract class IntercomButtonBase(private val buttonManager: LivePlayComponentManager) : BaseOperation(buttonManager) {

    abstract fun getButtonId(position: Int): Int

    abstract fun createButton(context: Context, position: Int): View

    abstract fun onButtonClick(position: Int, talkButton: View, deviceCameraInfo: CameraInfo2?)

    abstract fun updateButton(pagePosition: Int, talkButton: View, deviceCameraInfo: CameraInfo2?, mode: WindowMode)

    open fun onPlayStarted() {}

    open fun onPlayStopped() {}

    override fun createOperationView(context: Context, stackPosition: Int): View = createButton(context, stackPosition)

    override fun getOperationId(stackPosition: Int): Int = getButtonId(stackPosition)

    override fun updateOperationView(stackPosition: Int, view: View, h: CameraInfo2?, windowMode: WindowMode) =
        updateButton(stackPosition, view, h, windowMode)

    override fun onOperationClick(stackPosition: Int, view: View, h: CameraInfo2?) = onButtonClick(stackPosition, view, h)

    override fun onPlayStateChanged(controller: LivePlayController, state: Int) {
        when (state) {
            LivePlayController.STATE_PLAYING -> onPlayStarted()
            LivePlayController.STATE_STOPPED, LivePlayController.STATE_FAILED -> onPlayStopped()
        }
    }

    /** Makes [callback] hear the talk of the component's windows. */
    fun registerCallback(callback: LivePlayComponent2) = registerListener(callback)

    fun refreshButton() = refreshViews()

    fun isLandscape(): Boolean = buttonManager.isLandscape()
}
