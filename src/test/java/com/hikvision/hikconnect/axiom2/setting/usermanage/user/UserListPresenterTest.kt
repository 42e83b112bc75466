/*
 * Tests UserListPresenter.loadUserList with a recording View that copies the list it is shown and
 * flags failure and the waiting dialog. Users and per-user permissions are seeded on the panel.
 * Three outcomes are checked: users listed in panel order with levels and translated permission
 * labels, a failure report when the panel is stopped, and nothing delivered for a shared device
 * once the RequestHelper owner it loaded under is released.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import com.google.gson.JsonObject
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserLevelEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppSession
import unnamed.R
import unnamed.RequestHelper
import unnamed.UserDetailInfo

@RunWith(RobolectricTestRunner::class)
class UserListPresenterTest {

    @get:Rule
    val session = PanelSession("Q00000007")
    private val panel = session.panel
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The user list screen as the presenter sees it. */
    private class View : UserListContract.UserListView {
        var users: List<UserDetailInfo>? = null
        var failed = false
        var waiting = false
        // toList copies the list so that later changes to the presenter's list cannot alter what
        // the test checks.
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
        // Shared-device mode is off by default, and only the last test turns it on.
        AppSession.getInstance().isSharedDevice = false
    }

    /** The panel's users are listed with their levels and the permissions they were given */
    @Test
    fun userListJob() {
        panel.users.add(AxiomPanelStandIn.User(1, "admin", "", "Administrator"))
        panel.users.add(AxiomPanelStandIn.User(2, "guard", "", "Operator"))
        // Permissions are keyed by user id 2, so only guard gets them and admin's list must be
        // empty. The flags are given disarm first, and the assertion below expects arm first.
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
        session.waitUntil { view.users != null || view.failed }

        val users = view.users!!
        assertEquals(listOf("admin", "guard"), users.map { it.userName })
        assertEquals(UserLevelEnum.Administrator, users[0].userLevel)
        // arm sorts before disarm, whatever order the flags came in
        assertEquals(listOf(context.getString(R.string.p01_perm_arm), context.getString(R.string.p01_perm_disarm)),
            users[1].permissionList.map { it.permission })
        assertTrue(users[0].permissionList.isEmpty())
        // The dialog is dismissed after a successful load.
        assertFalse(view.waiting)
    }

    /** A panel that does not answer ends in showLoadFailed, with no list shown. */
    @Test
    fun unreachablePanelFails() {
        // The panel is stopped before loading, so the presenter gets no answer.
        panel.stopPanel()
        val view = View()
        UserListPresenter(view, context).loadUserList()
        session.waitUntil { view.failed }
        assertTrue(view.failed)
        assertEquals(null, view.users)
        // The dialog is also dismissed on the failure path.
        assertFalse(view.waiting)
    }

    /** The page holding the shared request state closes while a shared device's user list loads: the list reaches no page. */
    @Test
    fun releasedRequestStateCancelsTheSharedUserList() {
        AppSession.getInstance().isSharedDevice = true
        panel.users.add(AxiomPanelStandIn.User(1, "admin", "", "Administrator"))
        val view = View()
        // Any object works as the owner key that RequestHelper tracks.
        val home = Any()
        // The cache is cleared so the load below is the only registration.
        RequestHelper.cache.clear()
        // The order matters. home is registered before loadUserList starts and released right
        // after, while the load is still in flight. Without the load there would be nothing for
        // the release to end.
        RequestHelper.load(home)
        UserListPresenter(view, context).loadUserList()
        RequestHelper.release(home)
        session.waitUntil { view.users != null || view.failed }
        // Neither field may be set: a load cancelled this way shows no list and reports no
        // failure.
        assertEquals(null, view.users)
        assertFalse(view.failed)
    }
}
