package unnamed

import com.hikvision.hikconnect.sdk.main.RootActivity

/**
 * Told whether the microphone may be used for the talk button's camera: once it may, the talk of
 * the selected window starts (talk mode 1, the mode of a camera that supports talk); without the
 * permission nothing starts.
 */
class IntercomPermissionCallback(
    private val deviceCameraInfo: CameraInfo2?,
    private val operation: IntercomButtonOperation
) : RootActivity.PermissionCallback {

    override fun onPermissionGranted() {
        if (deviceCameraInfo == null) return
        (operation.component.selectedController as? TalkController)?.startTalk(1)
    }

    override fun onPermissionDenied() {}
}
