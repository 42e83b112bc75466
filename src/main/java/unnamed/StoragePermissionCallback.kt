package unnamed

import com.hikvision.hikconnect.sdk.main.RootActivity

/**
 * The answer to the storage-write permission request of a capture (Android 10 and below): when it
 * is granted the capture goes on, otherwise the capture has failed.
 */
class StoragePermissionCallback(private val presenter: CapturePresenter) : RootActivity.PermissionCallback {

    override fun onPermissionGranted() {
        presenter.capturePictureIfAllowed()
    }

    override fun onPermissionDenied() {
        presenter.notifyCaptureFailed()
    }
}
