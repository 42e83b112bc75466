/*
 * Saves one online device in DeviceManager, then marks the stored object as shared and gives it a
 * device type. It then opens MainTabActivity and finds the one card in the home list whose
 * AcuSense icon is visible. Clicking that icon must start AcuSenceMainActivity with the serial and
 * the shared flag as extras. DeviceManager keeps its state across tests, so tearDown removes the
 * device each time.
 */
package com.hikvision.hikconnect.acusence.arouter

import android.view.View
import com.hikvision.hikconnect.acusence.main.AcuSenceMainActivity
import com.hikvision.hikconnect.cameralist.home.deviceListShown
import com.hikvision.hikconnect.cameralist.home.saveOnlineDevice
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** The AcuSense icon of a recorder's home card opens the recorder's AcuSense screen. */
@RunWith(RobolectricTestRunner::class)
class AcuSenceServiceTest {

    private val serial = "A10000034"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun acuSenseEntryOfTheHomeListOpensTheRecordersScreen() {
        saveOnlineDevice(serial, "Depot", 1 to "Gate")
        val device = DeviceManager.getDevice(serial).local() as DeviceInfoExt
        // These are set on the object DeviceManager hands back, before MainTabActivity is built,
        // so the home list sees them when it draws the card.
        device.deviceInfo.deviceType = "NVR-8-A-AUS"
        device.isShared = true
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        val list = deviceListShown(main, R.id.cameralist_rv_card2)
        // single throws unless exactly one card shows the icon. With none, or with two, the test
        // fails instead of clicking the wrong card.
        val icon = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(R.id.card_bottom_acusense_iv) }
            .single { it.visibility == View.VISIBLE }

        icon.performClick()

        val started = shadowOf(main).nextStartedActivity
        assertEquals(AcuSenceMainActivity::class.java.name, started.component!!.className)
        assertEquals(serial, started.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID"))
        assertTrue(started.getBooleanExtra("com.hikvision.hikconnectEXTRA_IS_SHARED", false))
    }
}
