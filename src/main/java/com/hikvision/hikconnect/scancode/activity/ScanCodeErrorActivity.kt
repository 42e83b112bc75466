/*
 * Shows the result of a failed scan. The default text says the QR code cannot be identified, and a
 * non-empty description passed to start() replaces it.
 */
package com.hikvision.hikconnect.scancode.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import unnamed.R
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity

class ScanCodeErrorActivity : BaseActivity() {

    /**
     * Holds the text put into tv_scan_error. It is reset to the default text on every onCreate.
     */
    var message = ""

    companion object {
        fun start(context: Context, description: String? = null) {
            val intent = Intent(context, ScanCodeErrorActivity::class.java)
            intent.putExtra("KEY_CUSTOM_DES", description)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_code_error)
        message = getString(R.string.can_not_identify_qr_code)
        val stringExtra = intent?.getStringExtra("KEY_CUSTOM_DES")
        // A null or empty extra keeps the default message, so start(context) with no description
        // shows the default text.
        if (!(stringExtra == null || stringExtra.isEmpty())) {
            message = stringExtra
        }
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.kScanResult)
        findViewById<TitleBar>(R.id.title_bar).addDefaultBackButton()
        findViewById<TextView>(R.id.tv_scan_error).text = message
    }
}
