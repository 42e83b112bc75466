/*
 * Shows a share card with a QR code built from an ID passed in the intent, and lets the user save
 * the card as an image. onCreate wraps the ID in a JSON-like payload, renders it with ZXing into a
 * square bitmap, sets the logo by build number and wires the save and cancel buttons. Saving draws
 * the card container into a new bitmap and hands it to BitmapSaver. The saved flag makes later
 * taps only repeat the success message.
 */
package com.hikvision.hikconnect.share.batch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.hikvision.hikconnect.app.api.arouter.ApplicationService
import com.hikvision.hikconnect.base.frame.BaseActivity

import java.util.Hashtable

import unnamed.BitmapSaver
import unnamed.R

@Route(path = "/hc_share/qr/preview")
class ShareQRCodeCardPreviewActivity : BaseActivity() {

    private var saved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_qrcode_card_preview)

        // 获取二维码String
        val qrcode = intent.getStringExtra("com.hikvision.hikconnectEXTRA_SHARE_QR_QR_CODE_STRING")
        // Without the extra, both the QR image and the lock icon are hidden, and the rest of the
        // card is still shown.
        if (qrcode != null) {
            //组装结构码
            val str = "HC_DEVICE_GROUP_SHARE:{\"qrId\":\"${qrcode}\",\"isEncrypt\":true}"
            // 生成二维码
            val qrCodeWH = (resources.displayMetrics.density * 200f + 0.5f).toInt()
            var qrCodeBitmap: Bitmap? = null

            try {
                if (str.isNullOrEmpty() || "" == str) {
                    qrCodeBitmap = null
                } else {
                    val qrCodeWriter = QRCodeWriter()
                    val hints = Hashtable<EncodeHintType, String>()
                    hints.put(EncodeHintType.CHARACTER_SET, "utf-8")

                    val bitMatrix =
                        qrCodeWriter.encode(str, BarcodeFormat.QR_CODE, qrCodeWH, qrCodeWH, hints)
                    val pixels = IntArray(qrCodeWH * qrCodeWH)

                    // Copies the module matrix into a row-major pixel array; with a side of 600,
                    // x=2 and y=1 land at index 602.
                    for (y in 0 until qrCodeWH) {
                        for (x in 0 until qrCodeWH) {
                            if (bitMatrix[x, y]) {
                                // Set modules become opaque black, and the other value has a zero
                                // alpha byte, so unset modules are transparent in the ARGB_8888
                                // bitmap.
                                pixels[y * qrCodeWH + x] = -0x1000000
                            } else {
                                pixels[y * qrCodeWH + x] = 0xffffff
                            }
                        }
                    }
                    qrCodeBitmap = Bitmap.createBitmap(qrCodeWH, qrCodeWH, Bitmap.Config.ARGB_8888)
                    qrCodeBitmap.setPixels(pixels, 0, qrCodeWH, 0, 0, qrCodeWH, qrCodeWH)
                }
            } catch (e: WriterException) {
                // An encoding failure leaves qrCodeBitmap null, so the image view is not given a
                // new bitmap below.
                e.printStackTrace()
            }
            if (null != qrCodeBitmap) {
                findViewById<ImageView>(R.id.iv_qr).setImageBitmap(qrCodeBitmap)
            }
            findViewById<ImageView>(R.id.iv_qr).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_lock).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_qr).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_lock).visibility = View.GONE
        }

        // Substitutes the app name for the {1} placeholder in the tip string.
        findViewById<TextView>(R.id.tv_top_tip).text =
            getString(R.string.scan_share_qr_code).replace(
                "{1}",
                getString(R.string.hc_app_name)
            )

        val applicationService = ARouter.getInstance()
            .navigation(ApplicationService::class.java)
        // Same choice as getShareCount in ShareServiceImpl: builds 55, 57 and 349 use the
        // share-card logo, and anything else or a null service uses the default.
        val logoResId = when (applicationService?.getBuildNumber()) {
            55,
            57,
            349,
            -> R.drawable.icon_share_card_logo

            else -> R.drawable.hikconnect_logo
        }

        val ivLogo = findViewById<ImageView>(R.id.iv_logo)
        ivLogo.setImageResource(logoResId)

        findViewById<Button>(R.id.btn_save).setOnClickListener {
            // After one successful save, further taps only show the success toast and do not write
            // another file.
            if (saved) {
                Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_LONG).show()
            } else {
                val viewGroup = findViewById<ConstraintLayout>(R.id.qr_card_container)

                var image: Bitmap? = null
                try {
                    // Uses the container's measured size. If that size is zero, createBitmap
                    // throws, the empty catch leaves image null and the failure toast appears.
                    image = Bitmap.createBitmap(
                        viewGroup.measuredWidth,
                        viewGroup.measuredHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(image)
                    // Clears the new bitmap before the container draws itself onto it.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                    viewGroup.draw(canvas)
                } catch (e: Exception) {
                }
                if (image != null && image.let { BitmapSaver.saveBitmap(it, this@ShareQRCodeCardPreviewActivity) }) {
                    saved = true
                    Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this, getString(R.string.save_fail), Toast.LENGTH_LONG).show()
                }
            }
        }
        findViewById<Button>(R.id.btn_cancel).setOnClickListener { finish() }
    }
}
