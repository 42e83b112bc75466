/*
 * Registers an alarm-box device to add and opens AlarmBoxDeviceHintActivity. The first test checks
 * the serial, picture and init text shown, and that confirming finishes the page. The second turns
 * on the pad setting and checks the picture's layout gravity. GuideSettings.padSetting is global,
 * so tearDown resets it to null after every test.
 */
package com.hikvision.hikconnect.add.devices.alarmbox

import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DeviceManager
import unnamed.GuideSettings
import unnamed.R

/** Alarm-box init hint: the add flow has found the device and opens the preparation page. */
@RunWith(RobolectricTestRunner::class)
class AlarmBoxDeviceHintActivityTest {

    @After
    fun tearDown() {
        GuideSettings.padSetting.set(null)
    }

    @Test
    fun initHintShowsTheDeviceBeingAddedAndConfirmCloses() {
        // The page reads the device to add from this singleton, so it has to be set before the
        // activity is built.
        DeviceManager.getInstance().setAddDevice("Q01234567", DeviceModel.ALARM_BOX)
        val page = Robolectric.buildActivity(AlarmBoxDeviceHintActivity::class.java).setup().get()

        assertEquals("Q01234567", page.findViewById<TextView>(R.id.device_serial_tv).text.toString())
        val image = page.findViewById<ImageView>(R.id.add_device_iv)
        // createdFromResId gives the drawable resource the ImageView was loaded from, so the check
        // compares resource ids, not pixels.
        assertEquals(R.drawable.rn_device_alarm_box, shadowOf(image.drawable).createdFromResId)
        // No init text for the model: the page keeps its own.
        assertEquals(page.getString(R.string.init_device), page.findViewById<TextView>(R.id.init_device_introduce_tv).text.toString())

        page.findViewById<Button>(R.id.sure_btn).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun padLayoutCentresThePicture() {
        GuideSettings.padSetting.set(true)
        DeviceManager.getInstance().setAddDevice("Q01234567", DeviceModel.ALARM_BOX)
        val page = Robolectric.buildActivity(AlarmBoxDeviceHintActivity::class.java).setup().get()

        val params = page.findViewById<ImageView>(R.id.add_device_iv).layoutParams as LinearLayout.LayoutParams
        // The cast needs the picture to sit directly in a LinearLayout; if it were moved into
        // another layout type, this line would throw.
        assertEquals(Gravity.CENTER_HORIZONTAL, params.gravity)
    }
}
