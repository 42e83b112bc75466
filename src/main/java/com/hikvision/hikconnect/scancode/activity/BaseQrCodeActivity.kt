package com.hikvision.hikconnect.scancode.activity

import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The base of the QR-code scanning screens: a handler of a scanned code (a dispatcher, the handover poll) asks
 * the screen to scan again after a failed lookup, or to close its scanner frame once the code is taken.
 */
abstract class BaseQrCodeActivity : BaseActivity() {

    /** Starts scanning again (the last code gave no result). */
    abstract fun restartScan()

    /** Closes the scanner frame. */
    abstract fun dismissScanner()
}
