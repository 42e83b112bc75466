package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageCapResp
import com.hikvision.hikconnect.axiom2.http.bean.OperatorPermissionCapResp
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
import unnamed.IsapiDataCache

@RunWith(RobolectricTestRunner::class)
class AddUserPresenterTest {

    private lateinit var panel: AxiomPanelStandIn

    /** The add-user screen as the presenter sees it. */
    private class View : AddUserContract.View2 {
        var data: Pair<CloudUserManageCapResp.CloudUserManage?, AdminPermissionCapResp.RemotePermissionCap?>? = null
        var failed = false
        var waiting = false
        override fun showUserData(cloudUserManage: CloudUserManageCapResp.CloudUserManage?, localPermissionCap: AdminPermissionCapResp.RemotePermissionCap?) {
            data = cloudUserManage to localPermissionCap
        }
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
        panel = AxiomPanelStandIn("Q00000006").startPanel()
        AppSession.getInstance().deviceId = "Q00000006"
        IsapiDataCache.cache.remove(CloudUserManageCapResp::class.java.name)
        IsapiDataCache.cache.remove(OperatorPermissionCapResp::class.java.name)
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

    /** J006: the user field limits, the operator's local permissions and the subsystems are loaded */
    @Test
    fun addUserJob() {
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Home"))
        val view = View()
        AddUserPresenter(view, ApplicationProvider.getApplicationContext()).fetchData()
        waitUntil { view.data != null || view.failed }

        val (cloudUserManage, localCap) = view.data!!
        assertEquals(32, cloudUserManage!!.userName!!.max)
        assertEquals(true, localCap!!.subSysOrZoneArm)
        assertEquals(1, AppSession.getInstance().subsysList!!.size)
        assertFalse(view.waiting)
    }

    /** A panel that does not answer ends in onLoadFailed, with no data shown. */
    @Test
    fun unreachablePanelFails() {
        panel.stopPanel()
        val view = View()
        AddUserPresenter(view, ApplicationProvider.getApplicationContext()).fetchData()
        waitUntil { view.failed }
        assertTrue(view.failed)
        assertEquals(null, view.data)
    }
}
