/*
 * Tests two rows of DeviceSettingActivity that talk to the device over ISAPI: the consumption mode
 * row and the voice prompt row. The LoopbackServer answers by exact key: a consumption mode
 * document in Sleep mode, a voice prompt document from voiceAnswer, statusCode 1 for every PUT,
 * and an empty object otherwise. save() stores a device with a given type and optional supportGL
 * and records its serial for removal. open() points IsapiHolder at the server, navigates via
 * ARouter and builds the activity from the started intent. The tests then drive the consumption
 * mode dialog, toggle the voice prompt switch, and check that a host without voice prompts hides
 * its row.
 */
package com.hikvision.hikconnect.devicesetting.setting

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.devicesetting.holder.ConsumptionModeHolder
import com.hikvision.hikconnect.devicesetting.holder.VoicePromptHolder
import com.hikvision.hikconnect.devicesetting.widget.ConsumptionModeEnum
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.filter.DeviceStatusInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.IsapiHolder
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class ConsumptionAndVoicePromptRowsTest {

    /**
     * Read at answer time, so a test can swap it before open(), as the hidden-row test does.
     */
    private var voiceAnswer = """{"VoicePrompt":{"soundEnable":true,"soundStatus":1}}"""
    private val server = LoopbackServer { key ->
        when {
            key == "GET /ISAPI/System/consumptionMode" ->
                """{"ConsumptionMode":{"enabled":true,"devWorkMode":"normal","Sleep":{"enabled":true},"TimingSleep":{"enabled":false,"TimeRange":[]}}}"""
            key == "GET /ISAPI/SecurityCP/Configuration/voicePrompt" -> voiceAnswer
            key.startsWith("PUT") -> """{"statusCode":1}"""
            else -> "{}"
        }
    }.begin()

    /**
     * Serials saved by the current test; stop() removes each one.
     */
    private val serials = ArrayList<String>()

    private fun save(serial: String, type: String, solar: Boolean) {
        DeviceManager.saveDevice(DeviceInfoExt().apply {
            deviceInfo.deviceSerial = serial
            deviceInfo.deviceType = type
            deviceInfo.status = 1
            // A fresh DeviceStatusInfo gives the rows a non-null status object to read.
            statusInfo = DeviceStatusInfo()
            // The AX hosts leave supportGL unset, and their consumption mode row is expected to
            // stay hidden.
            if (solar) deviceSupport.supportGL = 1
        })
        serials.add(serial)
    }

    @After
    fun stop() {
        server.stop()
        IsapiHolder.baseUrl = ""
        serials.forEach { DeviceManager.removeDevice(it) }
    }

    /**
     * Filters by the exact method-and-path key, so callers can demand a single PUT to one
     * endpoint.
     */
    private fun requests(key: String) = server.requests.filter { it.key == key }

    /** Runs the main looper until [done] holds: the device answers on a server thread (at most 10 s). */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun open(serial: String): DeviceSettingActivity {
        IsapiHolder.baseUrl = server.baseUrl
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/devicesetting/device/setting").withString("key_device_id", serial).navigation(app)
        var intent: android.content.Intent? = null
        // Up to 100 tries of about 20 ms; if no intent shows up, null is passed on to
        // buildActivity.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        return Robolectric.buildActivity(DeviceSettingActivity::class.java, intent).setup().get()
    }

    @Test
    fun consumptionModeRowShowsAndSetsTheMode() {
        save("SOLAR1", "DS-2XS6A25G0", solar = true)
        val activity = open("SOLAR1")
        waitFor { activity.findViewById<TextView>(R.id.consumption_mode_text).text.toString() == "Sleep" }
        val row = activity.holders.filterIsInstance<ConsumptionModeHolder>().single()
        assertEquals(View.VISIBLE, row.containerView.visibility)
        assertEquals("Sleep", activity.findViewById<TextView>(R.id.consumption_mode_text).text.toString())

        // Clicking the row opens modeDialog, whose adapter starts on SLEEP to match the GET.
        row.containerView.performClick()
        val dialog = row.modeDialog!!
        assertEquals(ConsumptionModeEnum.SLEEP, dialog.adapter.selectedMode)
        // The selection callback is invoked directly instead of tapping a list item, and that
        // callback sends the PUT.
        dialog.adapter.onItemSelected!!.invoke(ConsumptionModeEnum.TIMING_SLEEP)
        waitFor { activity.findViewById<TextView>(R.id.consumption_mode_text).text.toString() == "Scheduled sleep" }
        val body = requests("PUT /ISAPI/System/consumptionMode").single().body
        // Switching to timed sleep sends Sleep disabled and TimingSleep enabled in the same PUT.
        assertTrue(body, body.contains("\"Sleep\":{\"enabled\":false}") && body.contains("\"TimingSleep\":{\"enabled\":true"))
        assertEquals("Scheduled sleep", activity.findViewById<TextView>(R.id.consumption_mode_text).text.toString())
    }

    @Test
    fun voicePromptRowReadsAndSwitchesThePrompt() {
        save("AX1", "DS-PWA32-H", solar = false)
        val activity = open("AX1")
        // The row is waited on until its state field reads 3, the value these tests compare
        // against after the GET.
        waitFor { activity.holders.filterIsInstance<VoicePromptHolder>().single().state == 3 }
        val row = activity.holders.filterIsInstance<VoicePromptHolder>().single()
        assertEquals(View.VISIBLE, row.containerView.visibility)
        assertTrue(row.promptSwitch!!.isChecked)
        // the solar-only row stays hidden on an alarm host
        assertEquals(View.GONE, activity.holders.filterIsInstance<ConsumptionModeHolder>().single().containerView.visibility)

        row.promptSwitch!!.performClick()
        // After the toggle the test waits for state 6; the PUT body carries soundStatus 0, the
        // opposite of the 1 read earlier.
        waitFor { row.state == 6 }
        val body = requests("PUT /ISAPI/SecurityCP/Configuration/voicePrompt").single().body
        assertTrue(body, body.contains("\"soundStatus\":0"))
        assertEquals(6, row.state)
        assertEquals(false, row.promptSwitch!!.isChecked)
    }

    @Test
    fun aHostWithoutVoicePromptsHidesTheRow() {
        // With soundEnable false the row is expected to stay hidden, even though its state still
        // reaches 3.
        voiceAnswer = """{"VoicePrompt":{"soundEnable":false,"soundStatus":0}}"""
        save("AX2", "DS-PWA32-H", solar = false)
        val activity = open("AX2")
        waitFor { activity.holders.filterIsInstance<VoicePromptHolder>().single().state == 3 }
        val row = activity.holders.filterIsInstance<VoicePromptHolder>().single()
        assertEquals(3, row.state)
        assertEquals(View.GONE, row.containerView.visibility)
    }
}
