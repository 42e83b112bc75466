package com.hikvision.hikconnect.axiom2.add.qrcode.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.hikvision.hikconnect.axiom2.add.device.ManualAddDeviceActivity

/**
 * Where a panel peripheral's QR code would be scanned. The camera scanner is not part of this
 * project, so the screen hands its extras (`extra_add_remote_ctrl`, `user_id_key`) on to manual
 * add, where the serial is typed in, and closes.
 */
class QrCodeCaptureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = android.content.Intent(this, ManualAddDeviceActivity::class.java)
        intent.extras?.let { next.putExtras(it) }
        startActivity(next)
        finish()
    }
}
