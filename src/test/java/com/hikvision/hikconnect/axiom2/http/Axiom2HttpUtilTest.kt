/*
 * Calls Axiom2HttpUtil against a started panel and checks the beans it sends and parses and the
 * errors it raises. setUp adds an enabled area 1, a disabled area 2 and one zone before
 * startPanel, and tearDown stops the panel. The calls return Rx streams, which the tests block on
 * with blockingFirst, and panelError unwraps what they throw into BaseAxiomException. The last
 * test subscribes through Axiom2Subscriber instead, to check what the view is told on an error.
 */
package com.hikvision.hikconnect.axiom2.http

import axiompanel.AxiomPanelStandIn
import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManage
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageReq
import com.hikvision.hikconnect.axiom2.http.bean.GetUsersByTypeReq
import unnamed.BaseView
import com.hikvision.hikconnect.axiom2.http.bean.ArmReq
import com.hikvision.hikconnect.axiom2.http.bean.OperateCodeReq
import com.hikvision.hikconnect.axiom2.http.bean.SubSysListReq
import com.hikvision.hikconnect.axiom2.http.bean.constant.ArmFaultStatusEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.BatteryStatusEnum
import com.hikvision.hikconnect.axiom2.impl.http.BaseAxiomException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Axiom2 beans as the request layer sends and reads them, against the panel stand-in. */
@RunWith(RobolectricTestRunner::class)
class Axiom2HttpUtilTest {

    private lateinit var panel: AxiomPanelStandIn

    @Before
    fun setUp() {
        panel = AxiomPanelStandIn("Q12345678")
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Home"))
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(2, "Garage", enabled = false))
        panel.zones.add(AxiomPanelStandIn.Zone(1, "Door", 1))
        panel.startPanel()
    }

    @After
    fun tearDown() = panel.stopPanel()

    /** The panel error a blocking call ended with (Rx wraps checked exceptions). */
    private fun panelError(block: () -> Any): BaseAxiomException {
        // runCatching keeps the thrown value; if it is not a BaseAxiomException its cause is
        // taken, so a call that succeeds, or fails with another cause, ends the test with a cast
        // exception instead of returning.
        val e = runCatching(block).exceptionOrNull()
        return (e as? BaseAxiomException ?: e?.cause) as BaseAxiomException
    }

    /**
     * Asks for the area, battery and host parts of the status; the first test reads all three.
     */
    private fun statusCond() = AlarmHostStatusCondInfo().apply {
        alarmHostStatusCond = AlarmHostStatusCondInfo.AlarmHostStatusCond().apply {
            subSys = true
            battery = true
            hostStatus = true
        }
    }

    @Test
    fun armThenStatusReadsTheArmedSubsystemAndBattery() {
        // Area 1 is stay-armed.
        Axiom2HttpUtil.arm(panel.serial, ArmReq.generateArmReq(arrayListOf(1), "stay")).blockingFirst()
        val status = Axiom2HttpUtil.getExternalDeviceStatus(panel.serial, statusCond()).blockingFirst().alarmHostStatus!!
        assertEquals("stay", status.subSysList!!.first { it.SubSys.id == 1 }.SubSys.arming)
        assertEquals(BatteryStatusEnum.CONNECTED, status.batteryList!!.first().Battery!!.status)
        assertEquals(90, status.batteryList!!.first().Battery!!.percent)
        assertEquals(true, status.hostStatus!!.aCConnect)

        // Disarming area 1 and reading again shows disarm, so each status call reads the panel
        // afresh.
        Axiom2HttpUtil.disarm(panel.serial, SubSysListReq.generateReq(listOf(1))).blockingFirst()
        val after = Axiom2HttpUtil.getExternalDeviceStatus(panel.serial, statusCond()).blockingFirst()
        assertEquals("disarm", after.alarmHostStatus!!.subSysList!!.first { it.SubSys.id == 1 }.SubSys.arming)
    }

    @Test
    fun wrongOperateCodeGivesPasswordError() {
        // With code 0000 the test expects PASSWORD_ERROR and area 1 still disarmed.
        val req = OperateCodeReq().apply { operate = OperateCodeReq.Operate().apply { moduleOperateCode = "0000" } }
        val e = panelError { Axiom2HttpUtil.armSubSysWithPwd(panel.serial, "1", "away", req).blockingFirst() }
        assertEquals(ErrorHandler.ERROR_CODE.PASSWORD_ERROR.errorCode, e.errorCode)
        // subsystems[0] is area 1.
        assertEquals("disarm", panel.subsystems[0].arming)
    }

    @Test
    fun armingADisabledSubsystemIsForbidden() {
        // Area 2 was added with enabled = false.
        val e = panelError { Axiom2HttpUtil.armSubSys(panel.serial, "2", "away").blockingFirst() }
        assertEquals(ErrorHandler.ERROR_CODE.ARMING_FORBIDDEN.errorCode, e.errorCode)
    }

    @Test
    fun openZoneIsReportedByTheFaultCheck() {
        // Opening zone 1 makes the fault check for area 1 report status checked, one fault, and a
        // fault text that contains the zone name Door.
        panel.zones[0].open = true
        val fault = Axiom2HttpUtil.getSysFault(panel.serial, SubSysListReq.generateReq(listOf(1))).blockingFirst().ArmFault!!
        assertEquals(ArmFaultStatusEnum.checked, fault.status)
        assertEquals(1, fault.faultNum)
        assertTrue(fault.SubSysFaultList!!.first().SubSysFault.FaultList!!.first().contains("Door"))
    }

    @Test
    fun unknownDeviceIsOffline() {
        // A serial the panel does not answer to maps to DEVICE_OFFLINE.
        val e = panelError { Axiom2HttpUtil.getSubsysConfig("NOT-ADDED").blockingFirst() }
        assertEquals(ErrorHandler.ERROR_CODE.DEVICE_OFFLINE.errorCode, e.errorCode)
    }

    @Test
    fun addedUserIsFoundByNameAndTheLimitHolds() {
        // With a limit of one user the first add succeeds and the second, ben, fails with
        // USER_LIMIT.
        panel.maxUsers = 1
        val req = CloudUserManageReq().apply { cloudUserManage = CloudUserManage().apply { userName = "anna"; userLevel = "Operator" } }
        val added = Axiom2HttpUtil.cloudUserAdd(panel.serial, req).blockingFirst()
        val query = GetUsersByTypeReq().apply {
            getUserInfoByType = GetUsersByTypeReq.GetUserInfoByType().apply {
                mode = "userName"
                userNameMode = GetUsersByTypeReq.UserNameMode().apply { userName = "anna" }
            }
        }
        val found = Axiom2HttpUtil.getUsersByType(panel.serial, query).blockingFirst().getList()!!
        // single() also checks that exactly one user matches anna.
        assertEquals(added.id, found.single().cloudUserManage!!.id)

        val second = CloudUserManageReq().apply { cloudUserManage = CloudUserManage().apply { userName = "ben" } }
        val e = panelError { Axiom2HttpUtil.cloudUserAdd(panel.serial, second).blockingFirst() }
        assertEquals(ErrorHandler.ERROR_CODE.USER_LIMIT.errorCode, e.errorCode)
    }

    @Test
    fun subscriberClosesTheDialogAndShowsThePanelsMessage() {
        val shown = ArrayList<String?>()
        var dismissed = 0
        // The view counts dismissals and keeps toast texts; its other calls do nothing.
        val view = object : BaseView {
            override fun showWaitingDialog() {}
            override fun showWaitingDialog(message: String?) {}
            override fun dismissWaitingDialog() { dismissed++ }
            override fun showToast(resId: Int) {}
            override fun showToast(message: String?) { shown.add(message) }
            override fun getContext(): Context = ApplicationProvider.getApplicationContext()
        }
        // The assertions follow subscribe with no wait.
        Axiom2HttpUtil.armSubSys(panel.serial, "2", "away").subscribe(object : Axiom2Subscriber<BaseResponseStatusResp>(view) {})
        assertEquals(1, dismissed)
        // The toast carries the panel's message text for the disabled area 2.
        assertEquals(listOf("subsystem 2 is disabled"), shown)
    }
}
