/*
 * Binds the answer button of a ring live-play page. bindButton builds a permission callback and
 * asks the host RootFragment for RECORD_AUDIO. Once the permission is granted, the callback marks
 * the call answered and reports it to log-report components. It then either ends the call and
 * sends a hang-up, or starts a call request through the selected call controller.
 * updateButtonVisibility hides the button while the fragment's call state is 3.
 */
package unnamed

import android.Manifest
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import com.hikvision.hikconnect.sdk.main.RootFragment

abstract class RingAnswerControl(val component: RingAnswerComponent) : RingPresenterBase(component) {

    override fun getSelectorResId(index: Int) = R.drawable.ring_answer_selector

    override fun bindButton(componentIndex: Int, button: ImageButton, deviceCameraInfo: CameraInfo2) {
        super.bindButton(componentIndex, button, deviceCameraInfo)
        // Shared with the callback so that a repeated grant is processed at most once for this
        // binding.
        var handled = false
        // The callback is registered by the apply block below, which requests RECORD_AUDIO; denial
        // and rationale do nothing.
        object : PermissionCallback {
            override fun onRationaleAccepted() {}

            override fun onPermissionsDenied(perms: List<String>) {}

            override fun onPermissionsGranted(perms: List<String>) {
                if (handled) {
                    return
                }
                handled = true
                val controller = component.selectedController
                val callController = controller as? RingCallController
                // Requires the component's fragment to be a RingLivePlayFragment; any other type
                // fails this cast.
                val fragment = component.getFragment() as RingLivePlayFragment
                fragment.callAnswered = true
                GuideSettings.RING_ANSWERED.set(true)
                val callerInfo = fragment.callerInfo
                if (callerInfo != null) {
                    // Every component whose isPlaying() equals LOG_REPORT gets the answer report,
                    // but only when caller info exists.
                    for (key in component.components) {
                        if (key.isPlaying() == ComponentKey.LOG_REPORT) {
                            val reportHandler = key.selectedController as PushCallReportHandler
                            reportHandler.reportPushCallReceive(5, callerInfo.callId, deviceCameraInfo.deviceInfo.deviceSerial, "0")
                        }
                    }
                }
                // For devType 11 the call is ended locally and a CallHangUpRequest is sent, with
                // its result ignored because the listener is null.
                if (callerInfo != null && callerInfo.devType == 11) {
                    callController?.endCall()
                    if (callController != null) {
                        CallHangUpRequest(callerInfo.callId, 2).asyncRemote(null)
                    }
                } else if (callController != null) {
                    // An already-ended call is just ended; otherwise a waiting dialog is shown and
                    // CallRequest2 runs on its own executor, reporting to CallEndListener.
                    if (callController.checkIfCallEnded) {
                        callController.endCall()
                    } else {
                        callController.parentView.showWaitingDialog()
                        val selectedInfo = callController.livePlayController.getCameraInfo()
                        // The serial is null when the controller has no camera info or device
                        // info.
                        val deviceSerial = selectedInfo?.deviceInfoEx?.deviceSerial
                        val request = CallRequest2(deviceSerial)
                        val listener = CallEndListener(callController)
                        request.mExecutor.execute(CallRequest2.RemoteRunnable(request, listener))
                    }
                }
            }
        }.apply { (baseComponent.getHostFragment() as RootFragment).requestPermissionWithCallback(this, Manifest.permission.RECORD_AUDIO) }
    }

    open fun updateButtonVisibility(index: Int, button: ImageButton, deviceCameraInfo: CameraInfo2?) {
        val fragment = component.getFragment()
        // Fragments of other types leave the button's visibility unchanged.
        if (fragment is RingLivePlayFragment) {
            val state = fragment.callState
            RingLivePlayFragment.getTalkEndedCode()
            // State 3 hides the button; any other state shows it.
            if (state == 3) {
                button.visibility = View.GONE
            } else {
                button.visibility = View.VISIBLE
            }
        }
    }
}
