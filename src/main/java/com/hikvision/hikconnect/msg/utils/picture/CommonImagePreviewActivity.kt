package com.hikvision.hikconnect.msg.utils.picture

import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.R

/**
 * Full-screen preview of one message picture. While the picture loads a progress view shows
 * (ImagePreviewLoadingListener); once loaded, its bitmap is kept here and the download button shows.
 */
class CommonImagePreviewActivity : AppCompatActivity() {

    /** The picture once it has loaded, for the download button. */
    var loadedBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_image_preview)
    }
}
