/*
 * Tests Axiom2SettingPresenter against a recording implementation of its view contract, so no
 * activity is built. The first test gives the panel an administrator with parameter and restart
 * permissions and loads settings for an online device. It waits until the presenter hands over its
 * option list, then checks which group and child row types were built and their order. The second
 * test seeds area pictures for the current device and for another device on a background thread,
 * then calls deleteDevice. It waits for the dialog to be dismissed and checks that only the
 * current device's file and database row are gone.
 */
package com.hikvision.hikconnect.axiom2.setting

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import kotlin.concurrent.thread
import unnamed.AppSession
import unnamed.AreaPicture
import unnamed.DeviceInfo2
import unnamed.IsapiDataCache
import unnamed.ListEntry
import unnamed.SettingChildItem
import unnamed.SettingItem

@RunWith(RobolectricTestRunner::class)
class Axiom2SettingPresenterTest {

    @get:Rule
    val session = PanelSession("Q00000013")
    private val panel = session.panel
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The settings home as its presenter sees it. */
    private class View : Axiom2SettingContract.View {
        // Null until setOptionList runs, which is what the first test waits for. A copy is kept,
        // so later changes to the presenter's list do not alter what is asserted.
        var rows: List<ListEntry>? = null
        var shownDevice: DeviceInfo2? = null
        // Set by dismissWaitingDialog; the delete test waits on it as the sign that deleteDevice
        // has finished.
        var dismissed = false
        override fun showDeviceInfo(info: DeviceInfo2) { shownDevice = info }
        override fun updateDeviceInfo(deviceInfo: DeviceInfo2) {}
        override fun setOptionList(optionList: MutableList<ListEntry>) { rows = optionList.toList() }
        override fun checkAndDeleteDevice(isArmed: Boolean) {}
        override fun showOfflinePrompt() {}
        override fun showUpgradeTips(isCountLimit: Boolean, isForceUpgrade: Boolean, deviceArmStatus: Int) {}
        override fun setLineStatus(status: Int) {}
        override fun setDeviceName(deviceName: String) {}
        override fun showWaitingDialog() {}
        override fun showWaitingDialog(message: String?) {}
        override fun dismissWaitingDialog() { dismissed = true }
        override fun showToast(resId: Int) {}
        override fun showToast(message: String?) {}
        // Returns the application context, so presenter code that needs a context works without an
        // activity.
        override fun getContext(): Context? = ApplicationProvider.getApplicationContext()
    }

    @Before
    fun setUp() {
        AppSession.getInstance().userName = "admin"
        AppSession.getInstance().protocolVersion = 0
    }

    /** An administrator with the parameter permission gets the system, area, communication and maintenance groups, expanded. */
    @Test
    fun onlineListFollowsTheUsersPermissions() {
        panel.users.add(AxiomPanelStandIn.User(1, "admin", "", "Administrator"))
        panel.zoneUser.userPermissions[1] = JsonObject().apply {
            addProperty("id", 1)
            addProperty("userID", 1)
            addProperty("userType", "Administrator")
            add("remotePermission", JsonObject().apply {
                addProperty("parameterConfig", true)
                addProperty("restartOrShutdown", true)
            })
        }
        // Marked online, the case this test's row set is asserted for.
        val device = DeviceInfo2("Q00000013").apply { isOnline = true }
        val view = View()
        Axiom2SettingPresenter(view, context).loadSettings(true, false, device)
        // The list arrives asynchronously; waitUntil is the rule's own polling helper.
        session.waitUntil { view.rows != null }

        assertEquals(device, view.shownDevice)
        assertNotNull(view.rows)
        val rows = view.rows!!
        val groups = rows.filterIsInstance<SettingItem>().map { it.type }
        // Only membership is checked, so extra groups or a different group order still pass.
        assertTrue(groups.containsAll(listOf(0, 6, 9, 11, 23)))
        // Each group is followed by its children: system config and options after the system group.
        val system = rows.indexOfFirst { it is SettingItem && it.type == 6 }
        // Indexing from the group's position fails, through the index or the cast, if a child is
        // missing or another item comes between.
        assertEquals(7, (rows[system + 1] as SettingChildItem).type)
        assertEquals(8, (rows[system + 2] as SettingChildItem).type)
        val children = rows.filterIsInstance<SettingChildItem>().map { it.type }
        assertTrue(children.containsAll(listOf(16, 14, 15, 17, 18, 26)))
        // Type 25 must be absent for this user even though the other children are present.
        assertFalse(children.contains(25))
    }

    /** Deleting the panel removes the user's area pictures of it, files and rows; another panel's stay. */
    @Test
    fun deleteDeviceRemovesItsAreaPictures() {
        val dao = IsapiDataCache.getDatabase(context).areaPictureDao()
        // The own picture uses the app session's device id; the other uses a different id and must
        // survive the delete.
        val deviceId = AppSession.getInstance().deviceId
        // Both files exist before the delete, so exists() afterwards tells whether each one was
        // removed.
        val own = File(context.filesDir, "own.jpg").apply { writeText("") }
        val other = File(context.filesDir, "other.jpg").apply { writeText("") }
        // The database is not used on the main thread.
        thread {
            // The two rows differ only in device id and path; both are for user admin and
            // subsystem 1.
            dao.update(AreaPicture().apply { userName = "admin"; this.deviceId = deviceId; subsystemId = 1; path = own.path })
            dao.update(AreaPicture().apply { userName = "admin"; this.deviceId = "Q00000099"; subsystemId = 1; path = other.path })
        }.join()
        val view = View()
        Axiom2SettingPresenter(view, context).deleteDevice()
        session.waitUntil { view.dismissed }

        assertFalse(own.exists())
        assertTrue(other.exists())
        var ownRows: List<AreaPicture>? = null
        var otherRows: List<AreaPicture>? = null
        // Read back off the main thread as well; join waits for the reads before the lists are
        // asserted.
        thread {
            ownRows = dao.getAreaPictures("admin", deviceId)
            otherRows = dao.getAreaPictures("admin", "Q00000099")
        }.join()
        assertEquals(0, ownRows!!.size)
        // single() also fails if the other device has more than one row.
        assertEquals(other.path, otherRows!!.single().path)
    }
}
