package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/**
 * A button of the live page's operation bar in the helper form: the helper makes the button
 * (createButton), acts on a click for the selected camera (updateButton) and redraws it for the
 * selected camera (updateRecordButtonUI, also through refreshButton).
 */
abstract class BaseButtonHelper(manager: LivePlayComponentManager) : BaseOperation(manager) {

    abstract fun createButton(context: Context, index: Int): View?

    abstract fun updateButton(index: Int, button: View, deviceCameraInfo: CameraInfo2)

    abstract fun updateRecordButtonUI(index: Int, button: View, cameraInfo: CameraInfo2?)

    abstract fun refresh()

    override fun createOperationView(context: Context, stackPosition: Int): View =
        createButton(context, stackPosition) ?: View(context)

    override fun updateOperationView(stackPosition: Int, view: View, h: CameraInfo2?, windowMode: WindowMode) {
        updateRecordButtonUI(stackPosition, view, h)
    }

    /** A click with no selected camera does nothing. */
    override fun onOperationClick(stackPosition: Int, view: View, h: CameraInfo2?) {
        if (h != null) updateButton(stackPosition, view, h)
    }

    /** Redraws every button made so far. */
    fun refreshButton() {
        refreshViews()
    }
}
