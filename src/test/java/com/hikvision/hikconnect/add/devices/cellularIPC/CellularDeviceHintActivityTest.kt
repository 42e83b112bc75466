/*
 * Registers a device to add and opens CellularDeviceHintActivity. It checks that the page shows
 * the serial, that the next button starts disabled, and that after the started checkbox is ticked
 * the button opens SmartAddCameraActivity.
 */
package com.hikvision.hikconnect.add.devices.cellularIPC

import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DeviceManager
import unnamed.R

/** Cellular init hint: once the camera has started, the hint goes on to the network configuration. */
@RunWith(RobolectricTestRunner::class)
class CellularDeviceHintActivityTest {

    @Test
    fun startedCameraGoesOnToTheNetworkConfiguration() {
        DeviceManager.getInstance().setAddDevice("Q07654321", DeviceModel.ALARM_BOX)
        val page = Robolectric.buildActivity(CellularDeviceHintActivity::class.java).setup().get()
        assertEquals("Q07654321", page.findViewById<TextView>(R.id.device_serial_tv).text.toString())

        val next = page.findViewById<Button>(R.id.sure_btn)
        // The click comes only after ticking, so the test relies on the checkbox enabling the
        // button; clicking a disabled button would start nothing.
        assertFalse(next.isEnabled)
        page.findViewById<CheckBox>(R.id.device_started_checkbox).isChecked = true
        next.performClick()
        // Only the target class of the started Intent is checked, not its extras.
        assertEquals(SmartAddCameraActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
