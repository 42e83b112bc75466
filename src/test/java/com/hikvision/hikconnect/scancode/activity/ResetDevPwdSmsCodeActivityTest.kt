/*
 * Follows a scanned reset code from ScanCodeActivity to ResetDevPwdSmsCodeActivity and checks that
 * the code shown on the page comes from the server. A LoopbackServer answers on the loopback
 * address. AppContextHolder is pointed at it before the scan, so the reset page's request reaches
 * it. The page fetches the code asynchronously, so the test polls the main looper until the
 * success layout shows.
 */
package com.hikvision.hikconnect.scancode.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppContextHolder

/** A scanned password-reset code opens the SMS-code reset page, which asks the cloud for the code. */
@RunWith(RobolectricTestRunner::class)
class ResetDevPwdSmsCodeActivityTest {

    /**
     * Replies are chosen by the "METHOD path" key. Only a POST to /api/device/resetCode gets code
     * 200 with 482913; every other request gets a 404 meta.
     */
    private val cloud = LoopbackServer { key ->
        if (key == "POST /api/device/resetCode") """{"meta":{"code":200},"code":"482913"}""" else """{"meta":{"code":404}}"""
    }.begin()

    @After
    fun tearDown() {
        // The server is started with each test instance, so it is stopped after each test.
        cloud.stop()
    }

    @Test
    fun scannedResetCodeOpensResetPageThatShowsTheCodeTheCloudGives() {
        AppContextHolder.getInstance().applyServerUrl(cloud.baseUrl)
        // the home list's add button opens the scan screen, which reads the device's reset code
        val scanner = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        scanner.findViewById<EditText>(R.id.scan_content_et).setText("""{"type":"resetPassword","data":"RESET-CODE-123"}""")
        scanner.findViewById<View>(R.id.scan_confirm_btn).performClick()

        // The scan screen starts the reset page itself. The scanned data becomes the content
        // extra, and newDevice is expected to be false.
        val intent = shadowOf(scanner).nextStartedActivity
        assertEquals(ResetDevPwdSmsCodeActivity::class.java.name, intent.component!!.className)
        assertEquals("RESET-CODE-123", intent.getStringExtra("content"))
        assertFalse(intent.getBooleanExtra("newDevice", true))

        val page = Robolectric.buildActivity(ResetDevPwdSmsCodeActivity::class.java, intent).setup().get()
        val success = page.findViewById<View>(R.id.ll_reset_success)
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds. If the reply never comes, the success layout stays hidden and
        // the first assert fails.
        while (success.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(View.VISIBLE, success.visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_reset_error).visibility)
        assertEquals("482913", page.findViewById<TextView>(R.id.tv_verify_code).text.toString())
        // Proves the shown code came from the server's reply and not from a value already on the
        // page.
        assertTrue(cloud.requests.any { it.key == "POST /api/device/resetCode" })
    }
}
