package com.hikvision.hikconnect.share.batch

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** The share QR card, opened by its route with the share's QR string. */
@RunWith(RobolectricTestRunner::class)
class ShareQRCodeCardPreviewActivityTest {

    private fun open(qr: String?): ShareQRCodeCardPreviewActivity {
        // The share page that opens the card is not in the tree; a plain activity stands in for it.
        val sharePage = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ARouter.getInstance().build("/hc_share/qr/preview")
            .withString("com.hikvision.hikconnectEXTRA_SHARE_QR_QR_CODE_STRING", qr).navigation(sharePage)
        // ARouter runs its interceptors on a worker thread, then starts the screen on the main thread
        var intent: Intent? = null
        for (i in 0 until 100) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            intent = shadowOf(sharePage).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        return Robolectric.buildActivity(ShareQRCodeCardPreviewActivity::class.java, intent).setup().get()
    }

    @Test
    fun cardShowsTheShareQrCode() {
        val card = open("qr-123")
        val bitmap = (card.findViewById<ImageView>(R.id.iv_qr).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Unset modules are transparent; read them as white, as on the card's white background.
        val opaque = pixels.map { if (it ushr 24 == 0) -1 else it }.toIntArray()
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, opaque)))).text
        assertEquals("HC_DEVICE_GROUP_SHARE:{\"qrId\":\"qr-123\",\"isEncrypt\":true}", text)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.iv_lock).visibility)
    }

    @Test
    fun withoutQrStringTheCodeIsHidden() {
        val card = open(null)
        assertEquals(View.GONE, card.findViewById<View>(R.id.iv_qr).visibility)
        assertEquals(View.GONE, card.findViewById<View>(R.id.iv_lock).visibility)
    }
}
