package com.hikvision.hikconnect.scancode.activity

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The QR scan screen, kept to what its callers use: the dispatchers act only when the scan came from
 * here, and the scan dialogs resume scanning when they are cancelled. There is no camera decoder in
 * this build; scanning is the state the screen is in.
 */
class ScanCodeActivity : BaseActivity() {

    /** True while the screen waits for a code. */
    var isScanning = true
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isScanning = true
    }

    fun resumeScan() {
        isScanning = true
    }
}
