package com.hikvision.hikconnect.scancode.activity

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** Scan error page: opened through its start() as the scan flow opens it. */
@RunWith(RobolectricTestRunner::class)
class ScanCodeErrorActivityTest {

    private fun open(description: String?): ScanCodeErrorActivity {
        // The scan screen that calls start() is not in the tree; a plain activity stands in for it.
        val scanner = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ScanCodeErrorActivity.start(scanner, description)
        return Robolectric.buildActivity(ScanCodeErrorActivity::class.java, shadowOf(scanner).nextStartedActivity).setup().get()
    }

    @Test
    fun scanErrorPageShowsTheCallersDescription() {
        val page = open("This code belongs to another account")
        assertEquals("This code belongs to another account", page.findViewById<TextView>(R.id.tv_scan_error).text.toString())
    }

    @Test
    fun emptyDescriptionKeepsTheDefaultMessage() {
        val page = open("")
        assertEquals(page.getString(R.string.can_not_identify_qr_code), page.findViewById<TextView>(R.id.tv_scan_error).text.toString())
    }
}
