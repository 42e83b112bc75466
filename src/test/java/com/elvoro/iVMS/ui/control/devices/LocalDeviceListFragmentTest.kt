/*
 * Adds two devices kept on the phone, then walks the QR-code flow: from the settings screen into
 * the device list page, picking one device, and trying two passwords in the QR dialog. A second
 * test calls the page's static password rules directly. The flow depends on LocalDeviceManager
 * keeping the added devices until SetActivity and RootActivity are built. It also depends on the
 * server-time request running off the main thread, with its result posted back to the main looper.
 */
package com.elvoro.iVMS.ui.control.devices

import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.ui.control.main.RootActivity
import com.hikvision.hikconnect.localmgt.set.SetActivity
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.CameraChannel
import unnamed.LocalDeviceManager
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class LocalDeviceListFragmentTest {

    /** A device the user keeps on the phone (added by IP address). */
    private fun kept(id: Long, name: String, serial: String) = object : LocalDevice(id) {
        // The serial is also used as the device ID. The device is an online, enabled NVR that is
        // not shared, hosted or a tenant device, and it has no channel list.
        override val deviceSerial = serial
        override val deviceID = serial
        override val deviceName: String? = name
        override val enumModel = DeviceModel.NVR
        override val isOnline = true
        override val isShared = false
        override val isB2C = false
        override val isEqualB2C = false
        override val isHosted = false
        override val isTenant = false
        override val isEnable = true
        override val isNeedForceUpgradeDevice = false
        override val cameraListNoZero: List<CameraChannel?>? = null
    }.also { it.address = "192.0.2.$id"; it.port = 8000; it.userName = "admin"; it.password = "pw" }

    @Test
    fun generateQrCodePicksDevicesChecksThePasswordAndNeedsTheServerTime() {
        // Both devices go into the shared LocalDeviceManager, which the list page reads, so the
        // list shows exactly these two.
        LocalDeviceManager.getInstance().addDevice(kept(1, "Hall NVR", "S1"))
        LocalDeviceManager.getInstance().addDevice(kept(2, "Gate NVR", "S2"))
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        set.findViewById<View>(R.id.generate_qrcode_layout).performClick()
        // Tapping the QR entry on the settings screen starts RootActivity. The test builds
        // RootActivity from the intent that was started, as the system would.
        val root = Robolectric.buildActivity(RootActivity::class.java, shadowOf(set).nextStartedActivity).setup().get()
        val page = root.supportFragmentManager.findFragmentById(R.id.root_content) as LocalDeviceListFragment
        assertEquals(root.getString(R.string.please_select_device), root.findViewById<TextView>(R.id.device_title_textview).text)

        val list = root.findViewById<ListView>(R.id.local_device_listview)
        assertEquals(2, list.adapter.count)
        // Tapping position 1 selects the second device, "Gate NVR" with serial S2. The counter
        // then reads "(1)".
        shadowOf(list).performItemClick(1)
        assertEquals("(1)", root.findViewById<TextView>(R.id.tv_scan_result_num).text.toString())
        root.findViewById<View>(R.id.device_generateQR_ll).performClick()
        // Only the selected device goes into qrCodeInfos, so S1 is left out.
        assertEquals(listOf("S2"), page.qrCodeInfos.map { it.serialNo })

        // "123" is refused before the other rules
        page.passwordEditText.setText("abcd1234")
        page.qrcodeDialog.confirmButton!!.performClick()
        // The dialog stays open after a refused password, so the same confirm button can be
        // pressed again with a new password.
        assertEquals(root.getString(R.string.password_limite_admin123), ShadowToast.getTextOfLatestToast())

        // a strong password asks the API server (loopback here, nothing answers) for its time: no time, no code
        page.passwordEditText.setText("abcdEF9#")
        // From here the app asks for the server time on another thread. No answer arrives from the
        // loopback address, so the failure toast is the expected outcome.
        page.qrcodeDialog.confirmButton!!.performClick()
        val failed = root.getString(R.string.kGenerateQRCodeFail)
        val end = System.currentTimeMillis() + 10000
        // Polls every 50 ms for up to 10 s. Each pass idles the main looper so the posted failure
        // can show its toast.
        while (ShadowToast.getTextOfLatestToast() != failed && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast())
        // The waiting dialog shown during the request is closed again when the request fails.
        assertFalse(page.waitingDialog.isShowing)
    }

    @Test
    fun passwordRulesRejectRunsRepeatsAndCommonWords() {
        // A run of four descending digits (4321) counts as sequential, but a run of three (321)
        // does not.
        assertTrue(LocalDeviceListFragment.hasSequentialDigits("ab4321cd"))
        assertFalse(LocalDeviceListFragment.hasSequentialDigits("ab321xcd"))
        assertTrue(LocalDeviceListFragment.hasTripleRepeatedChar("xaaaay"))
        assertFalse(LocalDeviceListFragment.hasTripleRepeatedChar("aaabaaa"))
        // This is checked separately from the run and repeat rules, and it catches a password that
        // has digit and symbol substitutions.
        assertTrue(LocalDeviceListFragment.isCommonWeakPassword("p@ssw0rd"))
    }
}
