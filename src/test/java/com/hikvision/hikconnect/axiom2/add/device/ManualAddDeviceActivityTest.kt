/*
 * Checks the manual add screen: the serial, type and model the user enters are passed on to the
 * add screen. `setUp` switches the session to V2 without a wireless component and caches a
 * capability that lists one detector model, which the model picker then offers. `pick()` chooses
 * an item in the latest `AlertDialog` and idles the looper on both sides of the click. The second
 * test shows that a short serial, or a valid serial with no type chosen, starts nothing.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.OptionListResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession
import unnamed.IsapiDataCache

/** A panel device is added by hand: serial, type and model, then the add screen opens. */
@RunWith(RobolectricTestRunner::class)
class ManualAddDeviceActivityTest {

    @Before
    fun setUp() {
        // These two flags decide which device types the type picker offers.
        AppSession.getInstance().axiomV2 = true
        AppSession.getInstance().hasWirelessComp = false
        val cap = AlarmHostCap()
        cap.securityCPCap = AlarmHostCap.SecurityCPCap().apply {
            detectorModel = OptionListResp().apply { opt = listOf("DS-PDQP15AM-LM-WE") }
        }
        // The activity's model list comes from this cached capability, which is why the only model
        // is the one picked at index 0 below.
        IsapiDataCache.put(AlarmHostCap::class.java, cap)
    }

    @After
    fun tearDown() {
        // Clears the cache and the V2 flag so that later tests do not see this setup.
        IsapiDataCache.cache.clear()
        AppSession.getInstance().axiomV2 = false
    }

    private fun pick(position: Int) {
        // Idling first lets the dialog opened by the preceding click be shown, so
        // `getLatestDialog` returns it.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // Clicks the row view the adapter builds for `position`, passing 0 as the item id, just as
        // a tap on that row would.
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        // Runs the selection handlers so the chosen value is on screen before the next assertion.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun manualAddOpensTheAddScreenWithSerialTypeAndModel() {
        val activity = Robolectric.buildActivity(ManualAddDeviceActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_serial_num).setText("ABC123456")
        // offered: detector (the panel lists models for it) and keyfob; no keypad models on V2
        activity.findViewById<View>(R.id.ly_device_type).performClick()
        pick(0)
        // The subtype row appears only once a type with models has been chosen.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ly_device_subtype).visibility)
        activity.findViewById<View>(R.id.ly_device_subtype).performClick()
        pick(0)
        // Index 0 in the model dialog is the single cached model.
        assertEquals("DS-PDQP15AM-LM-WE", activity.findViewById<TextView>(R.id.tv_subdevice_type).text.toString())

        activity.findViewById<View>(R.id.btn_add).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AddDeviceActivity::class.java.name, next.component!!.className)
        assertEquals("ABC123456", next.getStringExtra("device_id_key"))
        // The type chosen at index 0 is passed on as "Detector".
        assertEquals("Detector", next.getStringExtra("device_type_key"))
        assertEquals("DS-PDQP15AM-LM-WE", next.getStringExtra("device_model_key"))
    }

    @Test
    fun aShortSerialOrNoTypeDoesNotAdd() {
        val activity = Robolectric.buildActivity(ManualAddDeviceActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_serial_num).setText("ABC12")
        activity.findViewById<View>(R.id.btn_add).performClick()
        // Five characters are too few, so no screen is started.
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.findViewById<EditText>(R.id.et_serial_num).setText("ABC-123456")
        // the filter drops the dash, leaving nine characters, but no type is chosen yet
        assertEquals("ABC123456", activity.findViewById<EditText>(R.id.et_serial_num).text.toString())
        activity.findViewById<View>(R.id.btn_add).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
