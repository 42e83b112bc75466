/*
 * Handles the outcome of a permission request on the capture screen: a cancelled rationale or a
 * denial closes the activity, and a grant opens the camera and starts its preview.
 */
package unnamed

import com.hikvision.hikconnect.entrance.capture.EntranceCaptureActivity

internal class EntranceCapturePermissionCallback(
    private val activity: EntranceCaptureActivity
) : PermissionCallback {
    override fun onRationaleCancelled() {
        activity.finish()
    }

    public override fun onPermissionsDenied(perms: List<String>) {
        activity.finish()
    }

    public override fun onPermissionsGranted(perms: List<String>) {
        // A grant does nothing if cameraManager is null.
        activity.cameraManager?.let {
            it.openCamera()
            it.setPreview(it.preview)
            it.startPreview()
        }
    }
}
