/*
 * Registers a SADP_DEVICE_INFO carrying the test serial as a local device. It then routes to the
 * activation page through ARouter, as the network-configuration page does, types a password and
 * presses activate. When the device is registered, its record must come back marked activated, and
 * the page must finish with result code 2 and the password in its result Intent. When it is not
 * registered, the page stays open and shows the activation-failed toast. tearDown clears all local
 * devices, so the second test really has none on the network.
 */
package com.hikvision.hikconnect.add.component.activate

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.sadp.SADP_DEVICE_INFO
import com.hikvision.sadp.Sadp
import com.hikvision.ys.pub.sadp.SadpDeviceInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.R

/** A new device found on the local network is activated with the admin password the user enters. */
@RunWith(RobolectricTestRunner::class)
class DeviceActivateActivityTest {

    private val serial = "PT-IPC-B240-20240101AAWR123456789"

    @After
    fun tearDown() {
        Sadp.getInstance().removeAllLocalDevices()
    }

    private fun onNetwork(): SADP_DEVICE_INFO {
        val info = SADP_DEVICE_INFO()
        // copyInto writes the serial's bytes at the start of the fixed szSerialNO array. The array
        // must be at least as long as the serial, or this throws.
        serial.toByteArray().copyInto(info.szSerialNO)
        Sadp.getInstance().addLocalDevice(info)
        return info
    }

    /** The network-configuration page opens activation for the device its SADP search found. */
    private fun activateWith(password: String): DeviceActivateActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val found = SadpDeviceInfo().apply { fullSerialNo = serial; ipV4Address = "127.0.0.1" }
        ARouter.getInstance().build("/addComponentModule/device/active")
            .withSerializable("key_sadp_device_info", found).navigation(host, 2)
        var intent: android.content.Intent? = null
        waitFor {
            intent = shadowOf(host).nextStartedActivity
            intent != null
        }
        val page = Robolectric.buildActivity(DeviceActivateActivity::class.java, intent).setup().get()
        page.findViewById<EditText>(R.id.activate_password_et).setText(password)
        page.findViewById<android.view.View>(R.id.activate_btn).performClick()
        // Activation ends either by finishing the page or by showing a toast; waiting for either
        // one covers both tests.
        waitFor { page.isFinishing || ShadowToast.getLatestToast() != null }
        return page
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun newDeviceIsActivatedAndThePasswordReturned() {
        val device = onNetwork()
        val page = activateWith("Abcd1234")
        // The test reads byActivated from the same record it registered, so activation must change
        // that record in place; the byte is converted to Int for the comparison.
        assertEquals(1, device.byActivated.toInt())
        assertEquals(2, shadowOf(page).resultCode)
        assertEquals("Abcd1234", shadowOf(page).resultIntent.getStringExtra("adminPassword"))
    }

    @Test
    fun deviceNoLongerOnTheNetworkIsNotActivated() {
        val page = activateWith("Abcd1234")
        assertFalse(page.isFinishing)
        assertEquals(page.getString(R.string.p09_activate_failed), ShadowToast.getTextOfLatestToast())
    }
}
