/*
 * Checks that QrVMS4500BizDispather refuses an empty password in its dialog. data is set directly,
 * and dispatch shows an AlertDialog on the scan screen, which the test reads through ShadowDialog.
 * Pressing the positive button with nothing typed must put the password error in the hint and mark
 * the password field activated.
 */
package com.hikvision.hikconnect.scancode.dispatch

import androidx.appcompat.app.AlertDialog
import android.os.Looper
import android.widget.TextView
import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.R

/** A device-list QR code asks for its password; an empty one is refused before the code is decoded. */
@RunWith(RobolectricTestRunner::class)
class QrVMS4500BizDispatherTest {

    @Test
    fun emptyPasswordIsRefused() {
        val page = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        val dispatcher = QrVMS4500BizDispather()
        dispatcher.data = "device-list-code"
        dispatcher.dispatch(page, QRCodeOption())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val hint = dialog.findViewById<TextView>(R.id.text_view_hint)!!
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Lets main-thread work posted by the click run before the hint is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page.getString(R.string.common_passwd_error), hint.text.toString())
        assertTrue(dialog.findViewById<android.view.View>(R.id.password_text)!!.isActivated)
    }
}
