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
import unnamed.AppSession
import unnamed.DeviceInfo2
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
        var rows: List<ListEntry>? = null
        var shownDevice: DeviceInfo2? = null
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
        override fun dismissWaitingDialog() {}
        override fun showToast(resId: Int) {}
        override fun showToast(message: String?) {}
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
        val device = DeviceInfo2("Q00000013").apply { isOnline = true }
        val view = View()
        Axiom2SettingPresenter(view, context).loadSettings(true, false, device)
        session.waitUntil { view.rows != null }

        assertEquals(device, view.shownDevice)
        assertNotNull(view.rows)
        val rows = view.rows!!
        val groups = rows.filterIsInstance<SettingItem>().map { it.type }
        assertTrue(groups.containsAll(listOf(0, 6, 9, 11, 23)))
        // Each group is followed by its children: system config and options after the system group.
        val system = rows.indexOfFirst { it is SettingItem && it.type == 6 }
        assertEquals(7, (rows[system + 1] as SettingChildItem).type)
        assertEquals(8, (rows[system + 2] as SettingChildItem).type)
        val children = rows.filterIsInstance<SettingChildItem>().map { it.type }
        assertTrue(children.containsAll(listOf(16, 14, 15, 17, 18, 26)))
        assertFalse(children.contains(25))
    }
}
