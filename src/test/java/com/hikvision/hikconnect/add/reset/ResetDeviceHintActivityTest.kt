/*
 * Robolectric tests that walk the add flow from the serial search page, through the reset hint
 * screen, into hotspot network setup for two net-config types. nextFromResetHint writes serial,
 * verify code, model and net-config type into the AddConfigManager singleton, opens the search
 * page, and checks that it started the reset hint. It then builds that hint activity from the
 * captured intent and clicks next. tearDown clears every singleton field the tests set, so one
 * test's values cannot feed the next one's flow.
 */
package com.hikvision.hikconnect.add.reset

import android.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import com.hikvision.hikconnect.add.component.wificonfig.ap.activity.ApInputWifiInfoActivity
import com.hikvision.hikconnect.add.search.SerialNumSearchActivity
import com.hikvision.hikconnect.add.wificonfig.ap.activity.YsApConnectWifiActivity
import com.hikvision.hikconnect.sdk.devicemgt.add.AddDeviceType
import com.hikvision.hikconnect.sdk.devicemgt.add.NetConfigType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.AddConfigManager
import unnamed.ApConfigHolder
import unnamed.ApConfigParams
import unnamed.DeviceAddInfo
import unnamed.R

/** After the reset hint, the flow's hotspot configuration starts for the searched device. */
@RunWith(RobolectricTestRunner::class)
class ResetDeviceHintActivityTest {

    @After
    fun tearDown() {
        // AddConfigManager, ApConfigHolder and ApConfigParams live for the whole test process.
        // Resetting only some of their fields would let a serial or verify code from one test
        // reach the next.
        val config = AddConfigManager.getInstance()
        config.deviceSerial = null
        config.verifyCode = ""
        config.deviceType = null
        config.netConfigType = null
        ApConfigHolder.apConfigInfo = null
        ApConfigParams.getInstance().verifyCode = null
    }

    /** The search page hands a wireless camera on to its add flow; next on the reset hint goes on. */
    private fun nextFromResetHint(netConfigType: NetConfigType, verifyCode: String): android.content.Intent {
        val config = AddConfigManager.getInstance()
        config.deviceSerial = "PT1234567"
        config.verifyCode = verifyCode
        config.deviceType = "PT-IPC-W100"
        config.netConfigType = netConfigType
        // setup() creates, starts and resumes the page, so the config written above must already
        // be in place.
        val search = Robolectric.buildActivity(SerialNumSearchActivity::class.java).setup().get()
        search.navigateToAddType(AddDeviceType.WIRELESS_IPC)
        // Robolectric records started intents instead of launching them. nextStartedActivity
        // removes the intent from that queue, so each screen here is built by hand from the intent
        // its predecessor sent.
        val hintIntent = shadowOf(search).nextStartedActivity
        assertEquals(ResetDeviceHintActivity::class.java.name, hintIntent.component!!.className)
        val hint = Robolectric.buildActivity(ResetDeviceHintActivity::class.java, hintIntent).setup().get()
        hint.findViewById<android.view.View>(R.id.reset_hint_next_btn).performClick()
        // Returns null if next started nothing. Callers dereference the component with !!, so the
        // test would stop with an exception there.
        return shadowOf(hint).nextStartedActivity
    }

    @Test
    fun apModeOpensTheWifiPageForTheSearchedDevice() {
        val wifiIntent = nextFromResetHint(NetConfigType.AP_MODE, "ABCDEF")
        assertEquals(ApInputWifiInfoActivity::class.java.name, wifiIntent.component!!.className)
        // Building the wifi page runs its creation. The values asserted next in DeviceAddInfo and
        // ApConfigHolder are expected to be filled by that step.
        Robolectric.buildActivity(ApInputWifiInfoActivity::class.java, wifiIntent).setup()
        assertEquals("PT1234567", DeviceAddInfo.getInstance().apDeviceSerial)
        assertEquals("ABCDEF", DeviceAddInfo.getInstance().apVerifyCode)
        // The provider must have been installed by the wifi page, because !! throws if it is null.
        // Its request carries the serial, code and model set in nextFromResetHint.
        val request = ApConfigHolder.infoProvider!!.provide()
        assertEquals("PT1234567", request.deviceSerial)
        assertEquals("ABCDEF", request.validateCode)
        assertEquals("PT-IPC-W100", request.deviceType)
    }

    @Test
    fun ysHotspotAsksForAMissingVerifyCodeThenConfiguresTheNetwork() {
        // An empty verify code is what leads the YS hotspot page to prompt for one.
        val ysIntent = nextFromResetHint(NetConfigType.YS_AP_MODE, "")
        assertEquals(YsApConnectWifiActivity::class.java.name, ysIntent.component!!.className)
        val page = Robolectric.buildActivity(YsApConnectWifiActivity::class.java, ysIntent).setup().get()
        // The prompt is taken as the most recent alert dialog, and its view is cast to the
        // EditText that receives the code.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("QWERTY")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the tasks the click posted, so the stored code is in place before the
        // assert.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("QWERTY", AddConfigManager.getInstance().verifyCode)
        var next: android.content.Intent? = null
        // Polls for up to 10 s, sleeping 20 ms and idling the main looper each pass, because the
        // next screen starts only after work off the main thread. On timeout next stays null and
        // the assert below throws.
        val end = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(page).nextStartedActivity
        }
        assertEquals(ApInputWifiInfoActivity::class.java.name, next!!.component!!.className)
        // The YS page finishes itself once it hands over to the wifi page.
        assertTrue(page.isFinishing)
    }
}
