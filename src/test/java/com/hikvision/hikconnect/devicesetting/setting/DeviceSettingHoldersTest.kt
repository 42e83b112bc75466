/*
 * Drives the device settings screen of a door device against a local HTTP server. It checks that
 * the door open-time row reads the device's value, writes a new one, and keeps the old one when
 * the device refuses the write. The server's answers depend on request method and path, and both
 * they and the device saved in DeviceManager are fields, so JUnit's new instance per test gives
 * each test its own. device() points IsapiHolder at the server and stop() undoes both. open()
 * routes to the screen, builds it from the started intent and waits for the first answers; tests
 * then click rows and call waitFor while replies come back on a server thread.
 */
package com.hikvision.hikconnect.devicesetting.setting

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.devicesetting.holder.DoorOpenHolder
import com.hikvision.hikconnect.devicesetting.holder.InfraredHolder
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.filter.DeviceStatusInfo
import com.ys.devicemgr.model.filter.DeviceSwitchType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.IsapiHolder
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class DeviceSettingHoldersTest {

    /**
     * Status code returned for any non-GET request. It is read when each request arrives, so a
     * test sets it before the write it should answer, as aRefusedDoorTimeKeepsTheOldOne does
     * before open().
     */
    private var putStatus = 1
    private val server = LoopbackServer { key ->
        when {
            // Branch order matters: the exact language path is checked before the general GET
            // prefix, which would otherwise answer it with door parameters too.
            key == "GET /ISAPI/System/DeviceLanguage" -> """{"DeviceLanguage":{"language":"English"}}"""
            // Every other GET, the door parameter read included, gets an open duration of 5, which
            // the screen shows as "5s".
            key.startsWith("GET") -> """{"DoorParam":{"openDuration":5}}"""
            else -> """{"statusCode":$putStatus}"""
        }
    }.begin()

    /**
     * statusInfo starts as a fresh DeviceStatusInfo whose optionals the tests later read back for
     * the language and the open time.
     */
    private val device = DeviceInfoExt().apply {
        deviceInfo.deviceSerial = "DR100"
        deviceInfo.deviceType = "DS-K1T500"
        deviceInfo.status = 1
        statusInfo = DeviceStatusInfo()
    }

    @Before
    fun device() {
        // Must be set before open(), because the screen sends its first requests while it is being
        // set up and awaited.
        IsapiHolder.baseUrl = server.baseUrl
        DeviceManager.saveDevice(device)
    }

    @After
    fun stop() {
        // Stops the server and clears what device() set, so neither the serial DR100 nor the
        // server address carries into the next test.
        server.stop()
        IsapiHolder.baseUrl = ""
        DeviceManager.removeDevice("DR100")
    }

    /**
     * Recorded requests whose key, the method and path joined by a space, starts with prefix;
     * "PUT" alone therefore matches every write.
     */
    private fun requests(prefix: String) = server.requests.filter { it.key.startsWith(prefix) }

    /** Runs the main looper until [done] holds: the device answers on a server thread (at most 10 s). */
    private fun waitFor(done: () -> Boolean) {
        // On timeout the loop just ends without failing, and the assertions after the call report
        // what did not arrive. The 20 ms sleep gives the server thread time before each idle runs
        // the posted main-thread work.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun text(activity: DeviceSettingActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun open(): DeviceSettingActivity {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/devicesetting/device/setting").withString("key_device_id", "DR100").navigation(app)
        // the route passes ARouter's interceptors on a worker thread, then starts on the main thread
        var intent: android.content.Intent? = null
        // Up to 100 tries of 20 ms, about 2 s; if no activity starts, intent stays null and the !!
        // below throws.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns, so it is read once per turn and
            // kept in intent.
            intent = shadowOf(app).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        assertEquals(DeviceSettingActivity::class.java.name, intent!!.component?.className)
        // The captured intent, with its key_device_id extra, builds the screen through its full
        // lifecycle.
        val activity = Robolectric.buildActivity(DeviceSettingActivity::class.java, intent).setup().get()
        // Both texts fill only once the door and language answers are shown, so callers start from
        // a screen that has read the device.
        waitFor { text(activity, R.id.open_door_info).isNotEmpty() && text(activity, R.id.device_language_text).isNotEmpty() }
        return activity
    }

    /**
     * single() throws unless the screen built exactly one door row.
     */
    private fun doorRow(activity: DeviceSettingActivity) = activity.holders.filterIsInstance<DoorOpenHolder>().single()

    @Test
    fun deviceSettingRowsShowAndSetTheDoorOpenTime() {
        val activity = open()
        // Opening reads door 1's parameters exactly once.
        assertEquals(1, requests("GET /ISAPI/AccessControl/Door/param/1").size)
        assertEquals("English", activity.findViewById<TextView>(R.id.device_language_text).text.toString())
        // The language answer is stored on the device object, not only shown.
        assertEquals("English", device.statusInfo.optionals.language)
        val row = doorRow(activity)
        assertEquals(View.VISIBLE, row.containerView.visibility)
        assertEquals("5s", activity.findViewById<TextView>(R.id.open_door_info).text.toString())
        assertEquals(5, device.statusInfo.optionals.acsOpenTime)
        // rows the door device doesn't support stay hidden
        assertEquals(View.GONE, activity.holders.filterIsInstance<InfraredHolder>().single().containerView.visibility)

        // The click opens the time dialog; its picker is set through timeDialog before the
        // positive button confirms the value 8.
        row.containerView.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        row.timeDialog!!.picker.value = 8
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // With putStatus at 1 the write is accepted, and the label is expected to follow the
        // picked value.
        waitFor { text(activity, R.id.open_door_info) == "8s" }
        val put = requests("PUT").single()
        assertEquals("PUT /ISAPI/AccessControl/Door/param/1", put.key)
        // The body is passed as the failure message, so a mismatch prints what was sent.
        assertTrue(put.body, put.body.contains("\"openDuration\":8"))
        assertEquals("8s", activity.findViewById<TextView>(R.id.open_door_info).text.toString())
        assertEquals(8, device.statusInfo.optionals.acsOpenTime)
    }

    /** A device that can switch its infrared light but has no state for it yet: the switch turns it on. */
    @Test
    fun infraredLightWithoutAStateTurnsOn() {
        // Set before open(), so the screen sees the capability when it decides which rows to show.
        device.deviceSupport.supportCloseInfraredLight = 1
        val activity = open()
        assertEquals(View.VISIBLE, activity.holders.filterIsInstance<InfraredHolder>().single().containerView.visibility)

        activity.findViewById<View>(R.id.infrared_button).performClick()
        // The switch has no state before the click, so the wait is for it to become true, not just
        // to change.
        waitFor { device.getSwitchStatus(DeviceSwitchType.INFRARED_LIGHT) == true }
        assertEquals(true, device.getSwitchStatus(DeviceSwitchType.INFRARED_LIGHT))
    }

    @Test
    fun aRefusedDoorTimeKeepsTheOldOne() {
        // The write's reply now carries status 4 instead of 1. The screen is expected to report it
        // with a toast and leave the stored time alone.
        putStatus = 4
        val activity = open()
        val row = doorRow(activity)
        row.containerView.performClick()
        row.timeDialog!!.picker.value = 9
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The toast marks that the refused reply has been handled; only then are the old values
        // checked.
        waitFor { ShadowToast.getLatestToast() != null }
        // Still the 5 read at opening, not the 9 that was picked.
        assertEquals(5, device.statusInfo.optionals.acsOpenTime)
        assertEquals("5s", activity.findViewById<TextView>(R.id.open_door_info).text.toString())
    }
}
