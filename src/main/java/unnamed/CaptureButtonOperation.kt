/*
 * Builds the capture button for live play in two forms: a circular one on a black round background
 * and a plain one without a background. The init block registers the button as its own play-status
 * listener, so every play-status or camera change calls refresh and re-runs updateView. updateView
 * enables the button only when a camera is present and the CapturePresenter controller reports
 * canCapture.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.page.WindowMode

class CaptureButtonOperation(private val value: PlayComponent2) : BaseOperationButton(value), PlayStatusListener {

    override fun createCircleView(context: Context): View {
        return CommonHelpers.createImageButton(context, "context", context).apply {
            setImageResource(R.drawable.capture_button_selector)
            setBackgroundResource(R.drawable.black_circle_bg_shape)
        }
    }

    override fun createView(p0: Context, p1: Int): View {
        return CommonHelpers.createImageButton(p0, "context", p0).apply {
            setImageResource(R.drawable.capture_button_selector)
            setBackgroundDrawable(null)
        }
    }

    override fun getOperationId(p0: Int): Int = R.id.main_live_capture_operation_id

    override fun updateView(
            num: Int,
            view: View,
            camera: DeviceCameraInfo?,
            windowMode: WindowMode,
            playingProgress: Boolean
    ) {
        (view as ImageButton).isEnabled = when {
            camera == null -> false
            (value.controller as CapturePresenter?)?.canCapture() ?: false -> true
            else -> false
        }
    }

    override fun getOrder(): Int = 0

    override fun onPlayStatusChanged() = refresh()

    override fun onCameraChanged() = refresh()

    /**
     * A click logs button event 110006, then asks the presenter for storage permission; no request
     * is made when the controller is null.
     */
    override fun onOperationClick(num: Int, view: View, camera: DeviceCameraInfo?) {
        CommonHelpers.logButtonEvent(view as ImageButton, "button", 110006)
        (value.controller as CapturePresenter?)?.requestStoragePermission()
    }

    init {
        registerListener(this)
    }
}
