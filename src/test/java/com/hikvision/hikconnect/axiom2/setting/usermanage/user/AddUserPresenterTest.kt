/*
 * Tests AddUserPresenter.fetchData through a recording View that keeps what the presenter hands
 * it: the data pair, a failure flag and whether a waiting dialog is up. Each test waits until the
 * presenter calls either showUserData or onLoadFailed. On success it checks the user name limit,
 * an arm permission, the subsystem list and that the dialog was dismissed. For a stopped panel it
 * checks that only the failure is reported.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageCapResp
import com.hikvision.hikconnect.axiom2.http.bean.OperatorPermissionCapResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppSession
import unnamed.IsapiDataCache

@RunWith(RobolectricTestRunner::class)
class AddUserPresenterTest {

    @get:Rule
    val session = PanelSession("Q00000006")
    private val panel = session.panel

    /** The add-user screen as the presenter sees it. */
    private class View : AddUserContract.View2 {
        /**
         * Stays null until showUserData runs, so null after the wait means the failure path was
         * taken.
         */
        var data: Pair<CloudUserManageCapResp.CloudUserManage?, AdminPermissionCapResp.RemotePermissionCap?>? = null
        var failed = false
        var waiting = false
        override fun showUserData(cloudUserManage: CloudUserManageCapResp.CloudUserManage?, localPermissionCap: AdminPermissionCapResp.RemotePermissionCap?) {
            data = cloudUserManage to localPermissionCap
        }
        /**
         * The dialog overloads only flip waiting, so that flag shows whether every show was
         * followed by a dismiss.
         */
        override fun onLoadFailed() { failed = true }
        override fun showWaitingDialog() { waiting = true }
        override fun showWaitingDialog(message: String?) { waiting = true }
        override fun dismissWaitingDialog() { waiting = false }
        override fun showToast(resId: Int) {}
        override fun showToast(message: String?) {}
        override fun getContext(): Context? = ApplicationProvider.getApplicationContext()
    }

    @Before
    fun setUp() {
        // Both cached capability answers are removed so that fetchData has to ask the panel in
        // each test.
        IsapiDataCache.cache.remove(CloudUserManageCapResp::class.java.name)
        IsapiDataCache.cache.remove(OperatorPermissionCapResp::class.java.name)
    }

    /** The user field limits, the operator's local permissions and the subsystems are loaded */
    @Test
    fun addUserJob() {
        // One subsystem is seeded so the stored subsystem list can be checked to hold exactly one
        // entry.
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Home"))
        val view = View()
        AddUserPresenter(view, ApplicationProvider.getApplicationContext()).fetchData()
        // The wait also ends on failure, so a failed load makes the !! below throw instead of
        // leaving the test waiting.
        session.waitUntil { view.data != null || view.failed }

        val (cloudUserManage, localCap) = view.data!!
        assertEquals(32, cloudUserManage!!.userName!!.max)
        assertEquals(true, localCap!!.subSysOrZoneArm)
        // The subsystems end up on the AppSession singleton rather than in the view.
        assertEquals(1, AppSession.getInstance().subsysList!!.size)
        // False means the waiting dialog was dismissed after it was shown.
        assertFalse(view.waiting)
    }

    /** A panel that does not answer ends in onLoadFailed, with no data shown. */
    @Test
    fun unreachablePanelFails() {
        // The panel is stopped before the fetch, so no request gets an answer.
        panel.stopPanel()
        val view = View()
        AddUserPresenter(view, ApplicationProvider.getApplicationContext()).fetchData()
        session.waitUntil { view.failed }
        assertTrue(view.failed)
        assertEquals(null, view.data)
    }
}
