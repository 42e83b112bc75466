package com.hikvision.hikconnect.devicesetting.sensitivity

import android.graphics.Bitmap
import com.hikvision.hikconnect.base.frame.BasePresenter

/** The presenter of the detection sensitivity screen; the detection picture it fetches goes to [view]. */
class DetectionSensitivityPresenter(val view: View) : BasePresenter(view) {

    val tag = "DetectionSensitivityPresenter"

    /** The detection sensitivity screen. */
    interface View {
        fun showDetectionPicture(bitmap: Bitmap)
    }
}
