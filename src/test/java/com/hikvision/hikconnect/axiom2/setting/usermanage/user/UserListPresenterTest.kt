package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import com.google.gson.JsonObject
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserLevelEnum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession
import unnamed.R
import unnamed.UserDetailInfo

@RunWith(RobolectricTestRunner::class)
class UserListPresenterTest {

    private lateinit var panel: AxiomPanelStandIn
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The user list screen as the presenter sees it. */
    private class View : UserListContract.UserListView {
        var users: List<UserDetailInfo>? = null
        var failed = false
        var waiting = false
        override fun showUserList(userList: MutableList<UserDetailInfo>, alarmHostCap: AlarmHostCap?) { users = userList.toList() }
        override fun showLoadFailed() { failed = true }
        override fun showWaitingDialog() { waiting = true }
        override fun showWaitingDialog(message: String?) { waiting = true }
        override fun dismissWaitingDialog() { waiting = false }
        override fun showToast(resId: Int) {}
        override fun showToast(message: String?) {}
        override fun getContext(): Context? = ApplicationProvider.getApplicationContext()
    }

    @Before
    fun setUp() {
        panel = AxiomPanelStandIn("Q00000007").startPanel()
        AppSession.getInstance().deviceId = "Q00000007"
        AppSession.getInstance().isSharedDevice = false
    }

    @After
    fun tearDown() {
        panel.stopPanel()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /** J005: the panel's users are listed with their levels and the permissions they were given */
    @Test
    fun userListJob() {
        panel.users.add(AxiomPanelStandIn.User(1, "admin", "", "Administrator"))
        panel.users.add(AxiomPanelStandIn.User(2, "guard", "", "Operator"))
        panel.zoneUser.userPermissions[2] = JsonObject().apply {
            addProperty("id", 2)
            addProperty("userID", 2)
            add("remotePermission", JsonObject().apply {
                addProperty("subSysOrZoneDisarm", true)
                addProperty("subSysOrZoneArm", true)
            })
        }
        val view = View()
        UserListPresenter(view, context).loadUserList()
        waitUntil { view.users != null || view.failed }

        val users = view.users!!
        assertEquals(listOf("admin", "guard"), users.map { it.userName })
        assertEquals(UserLevelEnum.Administrator, users[0].userLevel)
        // arm sorts before disarm, whatever order the flags came in
        assertEquals(listOf(context.getString(R.string.p01_perm_arm), context.getString(R.string.p01_perm_disarm)),
            users[1].permissionList.map { it.permission })
        assertTrue(users[0].permissionList.isEmpty())
        assertFalse(view.waiting)
    }

    /** A panel that does not answer ends in showLoadFailed, with no list shown. */
    @Test
    fun unreachablePanelFails() {
        panel.stopPanel()
        val view = View()
        UserListPresenter(view, context).loadUserList()
        waitUntil { view.failed }
        assertTrue(view.failed)
        assertEquals(null, view.users)
        assertFalse(view.waiting)
    }
}
