/*
 * Exercises the in-app notification banner. A helper calls the banner's start on the application
 * and builds the activity from the recorded intent. The first test moves the main looper clock to
 * show that the banner closes after five seconds, not four. The tap tests check that a tap
 * finishes the banner and opens the analysis screen for its message type; the passenger flow case
 * serves alarm and group name answers from a loopback server and waits for the list to fill.
 */
package com.hikvision.hikconnect.push

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.flow.control.report.PassengerFlowActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.thermometry.analysis.ThermometryAnalysisActivity
import unnamed.AppContextHolder
import unnamed.R
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CustomNotifyActivityTest {

    private fun startBanner(top: String, bottom: String, msgType: String): CustomNotifyActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        CustomNotifyActivity.start(app, top, bottom, msgType = msgType)
        // start is called on the application, so the intent is read from the application's shadow.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(CustomNotifyActivity::class.java, intent).setup().get()
    }

    @Test
    fun inAppBannerShowsTheNotificationAndClosesAfterFiveSeconds() {
        val banner = startBanner("Door opened", "Front door", CustomNotifyActivity.MSG_TYPE_TEMP)
        assertEquals("Door opened", banner.findViewById<TextView>(R.id.tv_custom_notify_top).text.toString())
        assertEquals("Front door", banner.findViewById<TextView>(R.id.tv_custom_notify_bottom).text.toString())

        // After 4 s the banner is still open, and one more second closes it, so the close falls
        // after 4 s and by 5 s.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertFalse(banner.isFinishing)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(banner.isFinishing)
    }

    @Test
    fun passengerFlowBannerTapOpensTheFlowAnalysisWithItsAlarms() {
        // Only the group name path gets its own answer, naming site s1; every other request gets
        // the two-alarm list.
        val server = LoopbackServer { key ->
            if (key.endsWith("/groupDevice/name")) """{"errorCode":"0","groupNames":{"s1":"Shop"}}"""
            else """{"errorCode":"0","data":{"alarmList":[{"alarmId":"a7","siteId":"s1","siteName":"old"},{"alarmId":"a9","siteId":"s2","siteName":"Hall"}]}}"""
        }.begin()
        try {
            // Points the app's server URL at the loopback server before the banner starts, so the
            // analysis screen's requests reach it.
            AppContextHolder.getInstance().applyServerUrl(server.baseUrl)
            val banner = startBanner("Flow", "Shop", CustomNotifyActivity.MSG_TYPE_PASSENGER_FLOW)
            banner.findViewById<LinearLayout>(R.id.ll_custom_notify).performClick()
            assertTrue(banner.isFinishing)
            val started = shadowOf(banner).nextStartedActivity
            assertEquals(PassengerFlowActivity::class.java.name, started.component!!.className)

            val analysis = Robolectric.buildActivity(PassengerFlowActivity::class.java, started).setup().get()
            val list = analysis.findViewById<ListView>(R.id.passenger_flow_list)
            val end = System.currentTimeMillis() + 5000
            // The list loads in the background, so the loop idles the main looper until two rows
            // show or five seconds pass.
            while ((list.adapter?.count ?: 0) < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // Site s1 shows the group name "Shop" instead of the alarm's "old", while s2 has no
            // group name and keeps "Hall".
            assertEquals(listOf("Shop", "Hall"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
            assertEquals(View.GONE, analysis.findViewById<View>(R.id.passenger_flow_state).visibility)
        } finally {
            // Runs in finally so the server stops and the client cache clears even when an assert
            // fails.
            server.stop()
            RetrofitFactory.clientCache.clear()
        }
    }

    @Test
    fun temperatureBannerTapOpensTheTemperatureAnalysis() {
        val banner = startBanner("38.2", "Entrance", CustomNotifyActivity.MSG_TYPE_TEMP)
        banner.findViewById<LinearLayout>(R.id.ll_custom_notify).performClick()
        assertTrue(banner.isFinishing)
        val started = shadowOf(banner).nextStartedActivity
        assertEquals(ThermometryAnalysisActivity::class.java.name, started.component!!.className)
        val analysis = Robolectric.buildActivity(ThermometryAnalysisActivity::class.java, started).setup().get()
        // The title string confirms the temperature screen was built from the banner's intent.
        assertEquals(analysis.getString(R.string.thermometry_analysis), analysis.findViewById<TitleBar>(R.id.title_bar).title)
    }
}
