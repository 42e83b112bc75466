package com.elvoro.iVMS.ui.control.main

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The old root screen. The settings page opens it with "GENERATE_QRCODE" and "switch_to_fragment"
 * to go to the QR code generation page; it keeps both extras for that page.
 */
class RootActivity : BaseActivity() {
    /** Whether the screen was opened for QR code generation. */
    var generateQrcode = false
        private set

    /** Index of the page (fragment) the screen switches to. */
    var fragmentIndex = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        generateQrcode = intent.getBooleanExtra("GENERATE_QRCODE", false)
        fragmentIndex = intent.getIntExtra("switch_to_fragment", 0)
    }
}
