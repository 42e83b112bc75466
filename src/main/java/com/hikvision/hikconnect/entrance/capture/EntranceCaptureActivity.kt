package com.hikvision.hikconnect.entrance.capture

import android.view.SurfaceView
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The entrance capture screen: once the camera permission is granted it opens [cameraManager]'s preview. */
class EntranceCaptureActivity : BaseActivity() {

    /** The camera the screen captures with; none until the screen has one. */
    var cameraManager: CameraManager? = null

    /** Opens the camera and shows its picture on [preview]. */
    interface CameraManager {
        val preview: SurfaceView?

        fun openCamera()

        fun setPreview(preview: SurfaceView?)

        fun startPreview()
    }
}
