/*
 * Talk button for the live-play page that registers itself as the intercom callback and redraws
 * when play starts or stops. The button shows only for cameras that support talk and is enabled
 * only while the selected controller is playing. A click logs event 110005 and asks the hosting
 * fragment for microphone permission, passing an IntercomPermissionCallback with the camera info
 * and this operation.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.sdk.main.RootFragment

class IntercomButtonOperation(val component: LivePlayComponentManager) : IntercomButtonBase(component), IntercomCallback {

    init {
        // Display aspect ratio for the current orientation; the lazy value is never read.
        lazy {
            if (isLandscape()) {
                component.getFragment().resources.displayMetrics.widthPixels / component.getFragment().resources.displayMetrics.heightPixels.toDouble()
            } else {
                component.getFragment().resources.displayMetrics.heightPixels / component.getFragment().resources.displayMetrics.widthPixels.toDouble()
            }
        }
        // Registering in init means this instance receives play and talk events from construction
        // on.
        registerCallback(this)
    }

    override fun onPlayStarted() {
        refreshButton()
    }

    override fun onPlayStopped() {
        refreshButton()
    }

    override fun onTalkReleased() {

    }

    override fun onTalkConnected() {
    }

    override fun onTalkStopped() {
    }

    override fun onTalkFailed(i: Int) {
    }

    override fun getButtonId(position: Int): Int {
        // Every position gets the same id.
        return R.id.main_live_intercom_operation_id
    }

    override fun createButton(context: Context, position: Int): View {
        val imageButton = CommonHelpers.createImageButton(context, "context", context)
        imageButton.setImageResource(R.drawable.live_talk_selector)
        imageButton.setBackgroundDrawable(null)
        return  imageButton
    }

    override fun onButtonClick(position: Int, talkButton: View, deviceCameraInfo: CameraInfo2?) {
        val ib = talkButton as ImageButton
        // The fragment must be a RootFragment. Whatever follows the RECORD_AUDIO request is left
        // to IntercomPermissionCallback.
        CommonHelpers.logButtonEvent(ib, "button", 110005)
        (component.getFragment() as RootFragment).requestPermission(IntercomPermissionCallback(deviceCameraInfo, this), Manifest.permission.RECORD_AUDIO)
    }

    override fun updateButton(pagePosition: Int, talkButton: View, deviceCameraInfo: CameraInfo2?, mode: WindowMode) {
        val button = talkButton as ImageButton
        if (deviceCameraInfo == null || !deviceCameraInfo.supportTalk()) {
            button.visibility = View.GONE
        } else {
            // The selected controller must be a TalkController or null. A null controller leaves
            // the button visible but disabled.
            val talkController = component.selectedController as TalkController?
            button.isEnabled = talkController != null && talkController.isPlaying
            button.visibility = View.VISIBLE
        }
    }


}
