package com.hikvision.hikconnect.axiom2.setting.zone.test

import android.graphics.Bitmap
import unnamed.BaseView

/** The capture test of a PIR camera zone: the screen shows each picture the camera takes. */
class PircamCaptureTestContract {

    interface View : BaseView {
        fun showCaptureImage(bitmap: Bitmap)
    }
}
