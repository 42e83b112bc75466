/*
 * Drives the live-view capture button. It builds an image button, enables it only while the
 * selected controller is playing, and on click asks that controller to capture. Registering itself
 * as a listener in init lets play-state changes and capture completion call refreshViews, which
 * re-runs the enable check.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class CaptureOperation(val component: LivePlayComponentManager) : BaseOperation(component), CaptureListener {
    override fun onPlayStateChanged() {
        refreshViews()
    }

    /**
     * Only capture end refreshes the view, because start and success are ignored, so the button
     * state is rechecked once per capture.
     */
    override fun onCaptureStart() {
        // do nothing
    }

    override fun onOperationClick(stackPosition: Int, view: View, h: CameraInfo2?) {
        CommonHelpers.logButtonEvent(view as ImageButton, "button", 110006)
        (component.selectedController as CaptureData?)?.capture()
    }

    override fun onCaptureEnd() {
        refreshViews()
    }

    override fun getOperationId(stackPosition: Int): Int {
        return R.id.main_live_capture_operation_id
    }

    override fun createOperationView(context: Context, stackPosition: Int): View {
        return CommonHelpers.createImageButton(context, "context", context)
            .apply {
                setImageResource(R.drawable.capture_button_selector)
                // Clearing the background leaves only the image resource drawn.
                setBackgroundDrawable(null)
            }
    }

    override fun updateOperationView(stackPosition: Int, view: View, h: CameraInfo2?, windowMode: WindowMode) {
        val button = view as ImageButton
        if (h == null) {
            button.isEnabled = false
        } else {
            // Enablement follows the selected controller rather than h, and h only decides whether
            // the check runs at all.
            val controller: CaptureData? = component.selectedController as CaptureData?
            button.isEnabled = controller != null && controller.isPlaying()
        }
    }

    override fun onCaptureSuccess(filePath: String) {
        // do nothing
    }

    init {
        registerListener(this)
    }
}
