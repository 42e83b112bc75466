package com.hikvision.hikconnect.scancode.activity

import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.scancode.dispatch.DeviceResetPasswordDispatcher
import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J096: a scanned password-reset code opens the SMS-code reset page, which asks the cloud for the code. */
@RunWith(RobolectricTestRunner::class)
class ResetDevPwdSmsCodeActivityTest {

    @Test
    fun scannedResetCodeOpensResetPageAndShowsServerErrorWithoutCloud() {
        val scanner = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        val dispatcher = DeviceResetPasswordDispatcher()
        dispatcher.parseData("RESET-CODE-123")
        dispatcher.dispatch(scanner, QRCodeOption("scan"))

        val intent = shadowOf(scanner).nextStartedActivity
        assertEquals(ResetDevPwdSmsCodeActivity::class.java.name, intent.component!!.className)
        assertEquals("RESET-CODE-123", intent.getStringExtra("content"))
        assertFalse(intent.getBooleanExtra("newDevice", true))

        val page = Robolectric.buildActivity(ResetDevPwdSmsCodeActivity::class.java, intent).setup().get()
        val error = page.findViewById<View>(R.id.ll_reset_error)
        val deadline = System.currentTimeMillis() + 5000
        while (error.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // No cloud answers here (a network error), which the page shows as a server exception.
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_reset_success).visibility)
        assertEquals(page.getString(R.string.server_exception), page.findViewById<TextView>(R.id.tv_error).text.toString())
    }
}
