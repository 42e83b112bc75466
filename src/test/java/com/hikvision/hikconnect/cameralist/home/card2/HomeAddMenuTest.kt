/*
 * Walks the home title bar's add menu for a signed-in account with two saved devices, with a
 * LoopbackServer answering the device search and add calls. addMenuItem taps the add view found by
 * its text, checks the three menu labels in order, picks one item and waits for the started
 * intent. The test opens the scanner, then the serial search, where it searches a serial and adds
 * it. It then waits for the new device's card to join the two existing cards. tearDown stops the
 * server, signs out and removes all three serials.
 */
package com.hikvision.hikconnect.cameralist.home.card2

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.hikvision.hikconnect.add.search.SerialNumSearchActivity
import com.hikvision.hikconnect.cameralist.home.deviceListShown
import com.hikvision.hikconnect.cameralist.home.saveOnlineDevice
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.AppContextHolder
import unnamed.R
import unnamed.UserManager

/** From a home list that holds devices: the title bar's add opens the add menu, whose scan and manual-add items open the scanner and the serial search. */
@RunWith(RobolectricTestRunner::class)
class HomeAddMenuTest {

    private var server: LoopbackServer? = null

    @After
    fun tearDown() {
        server?.stop()
        UserManager.saveUserInfo(null)
        // The added serial is removed along with the two saved ones.
        listOf("K00000901", "K00000902", "PT1234567").forEach { DeviceManager.removeDevice(it) }
    }

    private fun waitFor(condition: () -> Boolean) {
        // A bounded ten-second poll: it idles the looper between sleeps and returns on timeout
        // without failing.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** Taps the home title bar's add and picks the menu's item [item]; gives the screen it opened. */
    private fun addMenuItem(main: MainTabActivity, item: Int): Intent {
        val found = ArrayList<View>()
        // The add control is found by its visible text inside the title bar; single() fails unless
        // exactly one view matches.
        main.findViewById<ViewGroup>(R.id.home_title_bar).findViewsWithText(found, main.getString(R.string.add_device), View.FIND_VIEWS_WITH_TEXT)
        assertTrue(found.single().isShown)
        found.single().performClick()
        // The menu is the latest dialog, an AlertDialog whose list adapter gives the item labels
        // in order.
        val menu = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The order matters because the test picks by position: 0 is scan and 1 is manual add.
        assertEquals(listOf(R.string.kSweep, R.string.kManuallyAdd, R.string.kOnlineDevice).map { main.getString(it) },
            (0 until menu.adapter.count).map { menu.adapter.getItem(it).toString() })
        // A null view still lets performItemClick pass the position to the dialog's item listener.
        menu.performItemClick(null, item, 0)
        var intent: Intent? = null
        waitFor { intent = shadowOf(main).nextStartedActivity; intent != null }
        return intent!!
    }

    @Test
    fun homeAddMenuOpensTheScannerAndTheSerialSearchWhoseDeviceShowsOnTheList() {
        server = LoopbackServer { key ->
            when (key) {
                "POST /api/mobile/device/search" -> """{"meta":{"code":200},"deviceInfo":{"subSerial":"PT1234567","fullSerial":"PT-IPC-B140PT1234567","model":"PT-IPC-B140","deviceName":"Front door","availableChannelCount":1}}"""
                "POST /api/mobile/device/add" -> """{"meta":{"code":200},"deviceInfo":{"deviceSerial":"PT1234567","name":"Front door","status":1},"cameraInfos":[{"channelNo":1,"cameraName":"Porch","status":1}]}"""
                else -> """{"meta":{"code":200}}"""
            }
        }.begin()
        AppContextHolder.getInstance().applyServerUrl(server!!.baseUrl)
        // Saved before the activity is built, so the home opens signed in.
        UserManager.saveUserInfo(UserInfo().apply { userId = "u90"; username = "owner"; password = "secret"; sessionid = "s90" })
        saveOnlineDevice("K00000901", "Garden", 1 to "Lawn")
        // Two saved devices give the card list rows, which deviceListShown waits for.
        saveOnlineDevice("K00000902", "Garage", 1 to "Gate")
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        deviceListShown(main, R.id.cameralist_rv_card2)

        // Position 0 is the scan entry.
        assertEquals(ScanCodeActivity::class.java.name, addMenuItem(main, 0).component!!.className)

        val searchIntent = addMenuItem(main, 1)
        assertEquals(SerialNumSearchActivity::class.java.name, searchIntent.component!!.className)
        val search = Robolectric.buildActivity(SerialNumSearchActivity::class.java, searchIntent).setup().get()
        search.findViewById<TextView>(R.id.seriesNumberEt).text = "PT1234567"
        search.findViewById<View>(R.id.searchBtn).performClick()
        // The add button is waited for because it appears only once the search reply has been
        // handled.
        waitFor { search.findViewById<View>(R.id.addBtn).isShown }
        search.findViewById<View>(R.id.addBtn).performClick()
        // The search screen finishing marks the add as done; the server's request log then
        // confirms the add call was made.
        waitFor { search.isFinishing }
        assertTrue(server!!.requests.any { it.key == "POST /api/mobile/device/add" })

        // Reads device names off the laid-out cards on each call, skipping rows without a name
        // view, so it reflects the list after any refresh.
        val names = { deviceListShown(main, R.id.cameralist_rv_card2).let { list -> (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.card_device_name_tv)?.text?.toString() } } }
        waitFor { names().contains("Front door") }
        // The list's names go into the failure message, so a miss shows what was listed.
        assertTrue(names().toString(), names().containsAll(listOf("Garden", "Garage", "Front door")))
    }
}
