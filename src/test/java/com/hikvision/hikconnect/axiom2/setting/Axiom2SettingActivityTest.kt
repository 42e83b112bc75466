/*
 * Drives the panel settings home screen under Robolectric. setUp clears the ISAPI cache and gives
 * the signed-in user an administrator entry on the session's panel, with remote parameter and
 * restart permissions. The test then builds the activity from an intent carrying three boolean
 * flags. It polls the main looper until the rows, which load asynchronously, appear, and checks
 * the row types and a request the panel recorded. Clicking the system options row (type 8) must
 * start SystemOptionActivity with the volume-only extra present.
 */
package com.hikvision.hikconnect.axiom2.setting

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import com.google.gson.JsonObject
import com.hikvision.hikconnect.axiom2.setting.system.SystemOptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession
import unnamed.Axiom2SettingAdapter
import unnamed.IsapiDataCache
import unnamed.R
import unnamed.SettingChildItem

@RunWith(RobolectricTestRunner::class)
class Axiom2SettingActivityTest {

    /**
     * The rule supplies the panel whose users, permissions and recorded requests the test sets and
     * reads. The panel is taken from it when the test instance is built, so setUp and the test use
     * the same object.
     */
    @get:Rule
    val session = PanelSession("Q00000113")
    private val panel = session.panel

    @Before
    fun setUp() {
        // Cleared first so that values cached by an earlier test in the same process cannot
        // replace this panel's answers.
        IsapiDataCache.cache.clear()
        // The user name matches the panel user added below, and id 1 links that user to the
        // permissions entry.
        AppSession.getInstance().userName = "admin"
        AppSession.getInstance().protocolVersion = 0
        panel.users.add(AxiomPanelStandIn.User(1, "admin", "", "Administrator"))
        // Keyed by user id 1, the same id as the user added above; both remote permissions are
        // true for the rows asserted below.
        panel.zoneUser.userPermissions[1] = JsonObject().apply {
            addProperty("id", 1)
            addProperty("userID", 1)
            addProperty("userType", "Administrator")
            add("remotePermission", JsonObject().apply {
                addProperty("parameterConfig", true)
                addProperty("restartOrShutdown", true)
            })
        }
    }

    /**
     * Polls for up to ten seconds: each pass runs pending main-looper tasks, then checks the
     * condition, sleeping 20 ms between passes. On timeout it returns quietly, so the asserts that
     * follow report the failure.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /** Opened as the alarm-host service opens it, the settings home lists the panel's settings; the system options row opens the system option tabs. */
    @Test
    fun deviceSettingsHomeJob() {
        // The intent AlarmHostServiceImpl.setAlarmSwitch builds.
        val intent = Intent(ApplicationProvider.getApplicationContext(), Axiom2SettingActivity::class.java)
            .putExtra("from_net_key", true)
            .putExtra("user_count_limit_key", false)
            .putExtra("check_upgrade_key", false)
        // setup() runs create, start and resume, so loading has already begun when the adapter is
        // read.
        val activity = Robolectric.buildActivity(Axiom2SettingActivity::class.java, intent).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.settingRv).adapter as Axiom2SettingAdapter
        // Type 8 is the row clicked below; waiting for it means the list has been filled.
        waitUntil { adapter.data.any { it is SettingChildItem && it.type == 8 } }

        val rows = adapter.data.filterIsInstance<SettingChildItem>().map { it.type }
        // The message carries the row types and the panel's recorded requests, so a failure shows
        // both what was built and what was asked.
        assertTrue("rows $rows, requests ${panel.requests}", rows.containsAll(listOf(7, 8, 16, 26)))
        assertTrue(panel.requests.contains("GET /ISAPI/SecurityCP/status/subSys"))

        val systemOptions = adapter.data.indexOfFirst { it is SettingChildItem && it.type == 8 }
        // Called directly with a null view, so handling this row must not need the clicked view.
        adapter.onItemClickListener!!.invoke(adapter, null, systemOptions)
        // Robolectric records started activities instead of launching them; this takes the one the
        // click started.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SystemOptionActivity::class.java.name, started.component?.className)
        assertTrue(started.hasExtra("intent_only_support_sys_volume"))
    }
}
