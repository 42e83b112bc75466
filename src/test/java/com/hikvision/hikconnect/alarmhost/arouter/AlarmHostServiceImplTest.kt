/*
 * Tests of the alarm host service as it is reached through ARouter by interface. A panel is
 * started per test under a fresh serial, and a user "bob" is saved as the signed-in account. One
 * test follows the device alarm action through the verify dialog to the Axiom2 main screen. The
 * other calls each service method, builds the activity that method started, and checks that it
 * carries the serial. Route navigation is started only after the interceptors run on their own
 * thread, so both tests poll the main looper for the started intent.
 */
package com.hikvision.hikconnect.alarmhost.arouter

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import axiompanel.AxiomPanelStandIn
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomMainActivity
import com.hikvision.hikconnect.alarmhost.axiom.setting.AxiomSettingActivity
import com.hikvision.hikconnect.alarmhost.axiom2.main.UserVerifyActivity
import com.hikvision.hikconnect.alarmhost.axiom2.main.VerifyDialogFragment
import com.hikvision.hikconnect.alarmhost.scp.activity.AlarmMainActivity
import com.hikvision.hikconnect.axiom2.main.Axiom2MainActivity
import com.hikvision.hikconnect.sdk.arouter.AlarmHostService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession
import unnamed.UserManager

/** The alarm host service, found by its route as the channel list finds it, verifies the user on a panel and opens it. */
@RunWith(RobolectricTestRunner::class)
class AlarmHostServiceImplTest {

    /**
     * Started in setUp and stopped in tearDown, so every test runs with its own panel.
     */
    private lateinit var panel: AxiomPanelStandIn
    private lateinit var serial: String

    @Before
    fun setUp() {
        // For a non-negative remainder this gives an eight-digit number: a remainder of 1,234,567
        // makes "S11234567". The serial therefore changes from run to run.
        serial = "S" + (10_000_000 + (System.nanoTime() % 89_999_999)).toString()
        panel = AxiomPanelStandIn(serial).startPanel()
        // "bob" is the name the panel is later expected to hold as its only user after
        // verification.
        UserManager.saveUserInfo(UserInfo().apply {
            username = "bob"
            password = "secret"
            userId = "u2"
        })
        AppSession.getInstance().isOperator = false
    }

    @After
    fun tearDown() = panel.stopPanel()

    @Test
    fun deviceAlarmActionVerifiesTheUserAndOpensThePanel() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The device carries only its serial, which is the value every opened screen is checked
        // for.
        val device = DeviceInfoEx(DeviceInfoExt().apply { deviceInfo.deviceSerial = serial })

        ARouter.getInstance().navigation(AlarmHostService::class.java)
            .showDeviceAlarmFragment(activity.supportFragmentManager, device, 1)

        // Idling runs the fragment transaction, so the dialog can be found by tag.
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialogFragment") as VerifyDialogFragment
        // The dialog receives the serial under that exact argument key.
        assertEquals(serial, dialog.requireArguments().getString("com.hikvision.hikconnect.EXTRA_DEVICE_ID"))
        var next: Intent? = null
        // Polls for up to 10 s for the started screen, idling the looper and sleeping 20 ms
        // between tries.
        val end = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            next = shadowOf(activity).nextStartedActivity
            if (next == null) Thread.sleep(20)
        }
        assertEquals(Axiom2MainActivity::class.java.name, next?.component?.className)
        // single() fails unless verification left exactly one user on the panel.
        assertEquals("bob", panel.users.single().name)
    }

    /** The service's screens open by their routes with what it sends: the legacy panel's main and settings, the SCP main, the user verify screen (it verifies the user and opens the panel) and the verify dialog */
    @Test
    fun serviceRoutesOpenTheirScreens() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val device = DeviceInfoEx(DeviceInfoExt().apply { deviceInfo.deviceSerial = serial })
        val service = ARouter.getInstance().navigation(AlarmHostService::class.java)
        // a route's screen is started once ARouter's interceptors let it through (on their thread)
        fun opened(): Intent {
            // Each call consumes one intent from the shadow's queue, so every service call below
            // is followed by exactly one opened(). It throws AssertionError after 10 s.
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                shadowOf(activity).nextStartedActivity?.let { return it }
                Thread.sleep(20)
            }
            throw AssertionError("nothing started")
        }

        // openAlarmSetting opens AxiomMainActivity, openAlarmHostDetail opens
        // AxiomSettingActivity, and bindAlarmHost opens AlarmMainActivity. Each built screen's
        // deviceId must equal the serial.
        service.openAlarmSetting(activity, device)
        assertEquals(serial, Robolectric.buildActivity(AxiomMainActivity::class.java, opened()).setup().get().deviceId)
        service.openAlarmHostDetail(activity, device)
        assertEquals(serial, Robolectric.buildActivity(AxiomSettingActivity::class.java, opened()).setup().get().deviceId)
        service.bindAlarmHost(activity, serial)
        assertEquals(serial, Robolectric.buildActivity(AlarmMainActivity::class.java, opened()).setup().get().deviceId)

        // Share goes through UserVerifyActivity, which itself starts the next screen, so the poll
        // below watches verify rather than activity.
        service.openAlarmHostShare(activity, device)
        val verify = Robolectric.buildActivity(UserVerifyActivity::class.java, opened()).setup().get()
        var next: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            next = shadowOf(verify).nextStartedActivity
            if (next == null) Thread.sleep(20)
        }
        assertEquals(Axiom2MainActivity::class.java.name, next?.component?.className)
        assertEquals("bob", panel.users.single().name)
        // The verify screen finishes once it has handed over to the panel main screen.
        assertTrue(verify.isFinishing)
        // the verify dialog the panel's settings home looks up before a delete
        assertTrue(ARouter.getInstance().build("/alarmHost/verify").navigation() is VerifyDialogFragment)
    }
}
