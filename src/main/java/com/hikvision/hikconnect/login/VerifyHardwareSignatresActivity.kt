package com.hikvision.hikconnect.login

import android.app.Activity
import android.os.Bundle

/**
 * Verifies this phone as a terminal of the account (server code 106002: the terminal is not bound);
 * opened with the extras of the page that met the code.
 */
class VerifyHardwareSignatresActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
