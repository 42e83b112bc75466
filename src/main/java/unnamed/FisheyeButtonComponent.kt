/*
 * Provides the fisheye button on a play window. The button shows only for a fisheye camera, takes
 * its icon from the current fisheye mode and, when tapped, either asks for device verification or
 * restarts play. The component registers itself on construction, and refresh, play reset and play
 * status changes all call refreshVisibility.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.page.WindowMode

class FisheyeButtonComponent(private val component: PlayComponent2) : BaseButtonPresenter(component), PlayEventListener {

    init {
        registerPresenter(this)
    }

    override fun getOperationId(i: Int): Int {
        return R.id.main_live_fisheye_operation_id
    }

    override fun createView(context: Context, i: Int): View {
        val button = CommonHelpers.createImageButton(context, "context", context)
        button.setImageResource(R.drawable.live_fisheye_selector)
        button.setBackgroundDrawable(null)
        return button
    }

    override fun refresh() {
        refreshVisibility()
    }

    override fun onPlayReset() {
        refreshVisibility()
    }

    override fun onPlayStatusChanged(status: Int) {
        refreshVisibility()
    }

    override fun updateView(index: Int, button: View, cameraInfo: DeviceCameraInfo2?, windowMode: WindowMode) {
        val imageButton = button as ImageButton
        // The button is hidden when there is no camera, when the toast target has no context, or
        // when the base reports it hidden; the return skips the icon and enable logic.
        if (cameraInfo == null || component.toastTarget.context == null || isHidden()) {
            imageButton.visibility = View.GONE
            return
        }
        if (!cameraInfo.isFisheye) {
            imageButton.visibility = View.GONE
            return
        }

        // A null playbackView leaves the button disabled, because null is not equal to true, and
        // selects the default fisheye icon.
        val fisheyePlayView = component.playbackView as FisheyePlayView?
        imageButton.isEnabled = fisheyePlayView?.isEnabledState == true
        // Mode values not listed here, such as 3, fall through to the default fisheye icon.
        when (fisheyePlayView?.fisheyeMode) {
            0 -> imageButton.setImageResource(R.drawable.live_4ptz_selector)
            1 -> imageButton.setImageResource(R.drawable.live_180panorama_selector)
            2 -> imageButton.setImageResource(R.drawable.live_360panorama_selector)
            4 -> imageButton.setImageResource(R.drawable.live_bowl_selector)
            5 -> imageButton.setImageResource(R.drawable.live_bucket_selector)
            else -> imageButton.setImageResource(R.drawable.live_fisheye_selector)
        }

        imageButton.visibility = View.VISIBLE
    }

    override fun onClick(index: Int, button: View, cameraInfo: DeviceCameraInfo2?) {
        CommonHelpers.logButtonEvent(button as ImageButton, "button", 110008)
        val toastTarget = component.toastTarget

        val playView = component.playbackView as PlaybackView?
        if (playView?.isEnlargeSupported == true) {
            toastTarget.showToast(R.string.kNotSupportCaptureAndEnlargeAndFisheye)
            return
        }
        // Cameras that need verification go through verify with a FisheyeCaptureAction as the
        // follow-up; others restart play with the current play state.
        if (cameraInfo != null && cameraInfo.needVerify) {
            cameraInfo.verify(toastTarget, FisheyeCaptureAction(this, toastTarget))
        } else {
            component.restartPlay(component.playState)
        }
    }
}
