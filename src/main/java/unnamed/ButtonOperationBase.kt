package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

/**
 * A button of a live page's operation bar working on its component's selected camera (the button
 * form of BaseOperation, without the window mode): it makes (createButton), names (getButtonId),
 * brings up to date (updateButton) and handles the taps (onButtonClick, only with a selected
 * camera) of its button.
 */
abstract class ButtonOperationBase(component: LivePlayComponentManager) : BaseOperation(component) {

    abstract fun getButtonId(position: Int): Int

    abstract fun createButton(context: Context, position: Int): View

    abstract fun updateButton(pagePosition: Int, talkButton: View, deviceCameraInfo: CameraInfo2?)

    abstract fun onButtonClick(position: Int, talkButton: View, deviceCameraInfo: CameraInfo2)

    override fun createOperationView(context: Context, stackPosition: Int): View = createButton(context, stackPosition)

    override fun getOperationId(stackPosition: Int): Int = getButtonId(stackPosition)

    override fun updateOperationView(stackPosition: Int, view: View, h: CameraInfo2?, windowMode: WindowMode) =
        updateButton(stackPosition, view, h)

    override fun onOperationClick(stackPosition: Int, view: View, h: CameraInfo2?) {
        if (h != null) onButtonClick(stackPosition, view, h)
    }
}
