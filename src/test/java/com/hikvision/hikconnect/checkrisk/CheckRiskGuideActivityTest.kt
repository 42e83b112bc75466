/*
 * Runs the serial-number search against a loopback server. The first search reply, code 102022,
 * marks the device at risk and opens CheckRiskGuideActivity. The guide's done button then clears
 * the risk and triggers a second search, which succeeds. ICheckRiskCommonApi is checked at both
 * stages. hasRisk is true and checkRisk holds back its callback while the device is marked. After
 * the guide is done, both change. tearDown clears the server, the Retrofit client cache and the
 * set of risky devices, because the tests share them.
 */
package com.hikvision.hikconnect.checkrisk

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.search.SerialNumSearchActivity
import com.hikvision.hikconnect.checkrisk.aroute.api.ICheckRiskCommonApi
import com.hikvision.hikconnect.checkrisk.aroute.impl.CheckRiskCommonApiImpl
import com.hikvision.hikconnect.checkrisk.page.CheckRiskGuideActivity
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder

/** A device the cloud reports at risk (102022) while it is added leads to the risk guide; once checked, the search asks again. */
@RunWith(RobolectricTestRunner::class)
class CheckRiskGuideActivityTest {

    /**
     * The serial searched for; the server's success reply and the guide's tip text both contain
     * it.
     */
    private val serial = "R23456789"
    /** The cloud: the first search finds the device at risk, a later one finds it. */
    private val server = LoopbackServer { _ ->
        if (searches() <= 1) """{"meta":{"code":102022}}"""
        else """{"meta":{"code":200},"deviceInfo":{"subSerial":"$serial","fullSerial":"DS-2CD$serial","model":"DS-2CD","deviceName":"Yard"}}"""
    }.begin()

    @After
    fun tearDown() {
        // Stopping the server and clearing the cached clients and the risky-device set keeps a
        // later test from reaching this port or seeing this device as risky.
        server.stop()
        RetrofitFactory.clientCache.clear()
        CheckRiskCommonApiImpl.riskDevices.clear()
    }

    /**
     * Polls for up to 10 s, sleeping 20 ms and then idling the main looper each round; it returns
     * without failing, so callers assert on their own.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Only search posts are counted, so other requests the screens make do not shift the server's
     * first-or-later choice.
     */
    private fun searches(): Int = server.requests.count { it.key == "POST /api/mobile/device/search" }

    @Test
    fun deviceAtRiskOpensRiskGuideAndIsSearchedAgainOnceChecked() {
        // ARouter starts a context-less route from the application it was first started with; this JVM host
        // makes a new application for each test, so it is pointed at this test's one
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        // The server URL is set before the activity starts so that its first request already goes
        // to the loopback server.
        AppContextHolder.getInstance().applyServerUrl(server.baseUrl)
        val intent = Intent(RuntimeEnvironment.getApplication(), SerialNumSearchActivity::class.java)
            .putExtra("type", 1).putExtra("SerialNo", serial).putExtra("very_code", "ABCDEF")
        Robolectric.buildActivity(SerialNumSearchActivity::class.java, intent).setup()
        var guideIntent: Intent? = null
        waitFor {
            // The guide is started outside any activity, so its intent is recorded on the
            // application's shadow.
            guideIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            guideIntent != null
        }
        assertEquals(CheckRiskGuideActivity::class.java.name, guideIntent!!.component!!.className)

        val guide = Robolectric.buildActivity(CheckRiskGuideActivity::class.java, guideIntent).setup().get()
        assertTrue(guide.findViewById<TextView>(R.id.check_risk_tip_tv).text.contains(serial))
        val device = DeviceInfoExt().apply { deviceInfo.deviceSerial = serial }.deviceInfoEx
        val check = ARouter.getInstance().navigation(ICheckRiskCommonApi::class.java)
        // After the at-risk reply, hasRisk is true and checkRisk does not run its callback.
        assertTrue(check.hasRisk(device))
        var passed = false
        check.checkRisk(device) { passed = true }
        assertFalse(passed)

        // Done finishes the guide, clears the device's risk and sends a second search, which the
        // server answers with the device info.
        guide.findViewById<View>(R.id.check_risk_done_btn).performClick()
        assertTrue(guide.isFinishing)
        assertFalse(check.hasRisk(device))
        waitFor { searches() == 2 }
        assertEquals(2, searches())
        // With the risk cleared, checkRisk runs its callback right away.
        check.checkRisk(device) { passed = true }
        assertTrue(passed)
    }
}
