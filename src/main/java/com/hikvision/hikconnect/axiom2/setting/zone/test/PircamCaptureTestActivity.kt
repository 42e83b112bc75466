/*
 * Makes a bare ImageView the whole screen and creates the presenter with this activity as its
 * view. The presenter is released before the activity is destroyed. Each new picture replaces the
 * one shown.
 */
package com.hikvision.hikconnect.axiom2.setting.zone.test

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import com.hikvision.hikconnect.axiom2.base.BaseActivity

/** The capture test screen of a PIR camera zone: shows the last picture taken. */
class PircamCaptureTestActivity : BaseActivity(), PircamCaptureTestContract.View {

    lateinit var presenter: PircamCaptureTestPresenter
    private lateinit var imageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageView = ImageView(this)
        setContentView(imageView)
        presenter = PircamCaptureTestPresenter(this)
    }

    override fun showCaptureImage(bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
    }

    /**
     * The presenter is released first, while the activity is still alive.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}
