package com.hikvision.hikconnect.scancode.dispatch

import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.QrParser

/** J095 (QR code dispatchers): scanned content handed to the dispatchers from the scan screen. */
@RunWith(RobolectricTestRunner::class)
class QrDispatchTest {

    @Test
    fun installerCodeIsParsedAndUnmatchedFlagsAreRefused() {
        val dispatcher = CtoBInstallerAuthDispatcher()
        dispatcher.parseData("{\"installerId\":\"inst-42\",\"from\":\"card\"}")
        assertEquals("inst-42", dispatcher.data?.installerId)
        assertEquals("card", dispatcher.data?.from)
        // The default mask 12 takes flags 4 and 8, not 1 or 2.
        assertTrue(dispatcher.matchesFlags(4))
        assertFalse(dispatcher.matchesFlags(3))
    }

    @Test
    fun dispatcherWithoutParsedDataDoesNothing() {
        val scanner = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        CtoBInstallerAuthDispatcher().dispatch(scanner, QRCodeOption("scan"))
        DeviceBatchAddDispatcher().dispatch(scanner, QRCodeOption("scan"))
        assertNull(shadowOf(scanner).nextStartedActivity)
        assertTrue(scanner.isScanning)
    }

    @Test
    fun deviceLabelIsReadAndOtherTextIsUnknown() {
        val result = QrParser.parseDevice("LABEL\r\nQ12345678\r\nABCDEF\r\nCS-C1\r\n")
        assertEquals("Q12345678", result?.deviceSerial)
        assertEquals("ABCDEF", result?.verifyCode)
        assertEquals("CS-C1", result?.deviceModel)
        assertNull(QrParser.parseDevice("https://example.invalid/page"))
        assertNull(QrParser.parseDevice("LABEL\nQ1 2\nABCDEF"))
    }
}
