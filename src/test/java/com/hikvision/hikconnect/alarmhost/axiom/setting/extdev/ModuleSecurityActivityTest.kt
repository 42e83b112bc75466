/*
 * Runs the module security screen against a local panel that answers the app's requests and stores
 * module locks as JSON keyed "type:id". setUp starts that panel and gives the user cache the
 * panel's serial. It also seeds keypad 1 as locked, with a 90 s lock time and 3 tries, and
 * tearDown stops the panel. Each test passes a ModuleLock in the intent and drives the screen by
 * clicks or direct handler calls. Panel answers arrive off the main thread, so waitUntil polls the
 * main looper before each check of the screen or of the panel's stored JSON.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import com.google.gson.JsonObject
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ModuleLockResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.R
import unnamed.UserCache

@RunWith(RobolectricTestRunner::class)
class ModuleSecurityActivityTest {

    /**
     * Created fresh in setUp for each test and stopped in tearDown.
     */
    private lateinit var panel: AxiomPanelStandIn

    @Before
    fun setUp() {
        panel = AxiomPanelStandIn("Q00000012").startPanel()
        // Uses the same serial the panel was started with; the tests rely on the screen's requests
        // reaching this panel.
        UserCache.getInstance().deviceId = "Q00000012"
        // The key "keypad:1" matches the type "keypad" and id 1 of the locks the tests pass in.
        panel.zoneUser.moduleLocks["keypad:1"] = JsonObject().apply {
            addProperty("status", "lock")
            addProperty("lockedTime", 90)
            addProperty("maxTryTimes", 3)
        }
    }

    @After
    fun tearDown() {
        panel.stopPanel()
    }

    /**
     * Polls for up to 5000 ms, idling the main looper before each check and sleeping 20 ms between
     * checks. On timeout it idles once more and returns without failing, so the next assertion
     * reports the problem.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    /** A locked keypad is unlocked, its maximum tries changed, and the lock returned on close */
    @Test
    fun moduleLockJob() {
        val lock = ModuleLockResp.ModuleLock().apply {
            id = 1; type = "keypad"; status = "lock"; lockedTime = 90; maxTryTimes = 3
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), ModuleSecurityActivity::class.java)
            .putExtra(ModuleSecurityActivity.KEY_MODULE_LOCK, lock)
            .putExtra(ModuleSecurityActivity.KEY_DEV_TYPE, ModuleSecurityActivity.DEV_KEYPAD)
        val activity = Robolectric.buildActivity(ModuleSecurityActivity::class.java, intent).setup().get()
        assertEquals(activity.getString(R.string.axiom_LockStatus_Lock), activity.findViewById<TextView>(R.id.tv_status).text.toString())
        // While the lock status is "lock", the security config section stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ly_security_config).visibility)

        activity.findViewById<View>(R.id.ly_unlock).performClick()
        // The unlock answer arrives asynchronously; the config section turning visible shows the
        // screen has handled it.
        waitUntil { activity.findViewById<View>(R.id.ly_security_config).visibility == View.VISIBLE }
        assertEquals("unlock", panel.zoneUser.moduleLocks["keypad:1"]!!.get("status").asString)
        assertEquals(activity.getString(R.string.status_normal), activity.findViewById<TextView>(R.id.tv_status).text.toString())

        // The try count list offers 3, 4 and 5; choosing the last saves 5.
        activity.findViewById<View>(R.id.ly_try_count).performClick()
        // The click opens the list, but the selection handler is called directly with index 2
        // rather than through the list's view.
        activity.onMaxTryTimesSelected(2)
        waitUntil { activity.findViewById<TextView>(R.id.tv_try_count).text.toString() == "5" }
        assertEquals(5, panel.zoneUser.moduleLocks["keypad:1"]!!.get("maxTryTimes").asInt)

        // Back press hands the edited lock back, so the result carries both the unlock and the new
        // try count.
        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent.getSerializableExtra(ModuleSecurityActivity.KEY_MODULE_LOCK) as ModuleLockResp.ModuleLock
        assertEquals("unlock", result.status)
        assertEquals(5, result.maxTryTimes)
    }

    /** A lock time out of the panel's range is refused and the shown time stays */
    @Test
    fun lockTimeOutOfRangeIsRefused() {
        // The panel's maximum lock time is lowered to 60 s so that the 120 s chosen below is out
        // of range.
        panel.zoneUser.lockedTimeMax = 60
        val lock = ModuleLockResp.ModuleLock().apply {
            id = 1; type = "keypad"; status = "unlock"; lockedTime = 30; maxTryTimes = 3
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), ModuleSecurityActivity::class.java)
            .putExtra(ModuleSecurityActivity.KEY_MODULE_LOCK, lock)
        // No KEY_DEV_TYPE extra is passed here, unlike the first test.
        val activity = Robolectric.buildActivity(ModuleSecurityActivity::class.java, intent).setup().get()
        val shown = activity.findViewById<TextView>(R.id.tv_lock_time).text.toString()
        // 2 min 0 s = 120 s, above the panel's 60 s maximum.
        activity.onOptionsSelect(2, 0, 0, null)
        // The refusal is reported by a toast; waiting for it also waits out the request round
        // trip.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The test expects the PUT to be sent despite the out-of-range value, with the refusal
        // following the panel's answer.
        assertEquals(true, panel.requests.contains("PUT /ISAPI/SecurityCP/Configuration/moduleLock"))
        assertEquals(shown, activity.findViewById<TextView>(R.id.tv_lock_time).text.toString())
        // The panel still holds its seeded 90 s, not the 30 s from the intent, because no lock
        // time was stored.
        assertEquals(90, panel.zoneUser.moduleLocks["keypad:1"]!!.get("lockedTime").asInt)
    }
}
