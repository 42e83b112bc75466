/*
 * Checks that a live stream's bytes are counted against Wi-Fi in FlowStatistics and shown by
 * DataStatisticsActivity. setUp clears the counters, makes Wi-Fi the active network and sets a
 * stream rate on LivePlayer. tearDown puts the rate back to 0 and removes the device. The test
 * plays for 3.5 s of main-looper time, stops, then opens the statistics screen.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.elvoro.iVMS.ui.control.config.DataStatisticsActivity
import com.hikvision.hikconnect.ysplayer.api.LivePlayer
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import unnamed.FlowStatistics
import java.time.Duration

/** What a live stream brings in over Wi-Fi is counted, and the traffic statistics screen shows it. */
@RunWith(RobolectricTestRunner::class)
class LiveTrafficTest {

    private val serial = "T12345678"

    @Before
    fun setUp() {
        // Counters left by earlier tests would add to today's totals, so they start at zero here.
        FlowStatistics.reset()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        // the camera sends 64 KB a second
        LivePlayer.deviceStreamRate = 64 * 1024
    }

    @After
    fun tearDown() {
        // The rate is set on LivePlayer itself, not on one player instance, so it is reset for the
        // tests that follow.
        LivePlayer.deviceStreamRate = 0
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun liveStreamTrafficIsCountedInTheStatistics() {
        val live = openLiveScreen(serial)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        live.liveFragment!!.playControllers.single().stopPlay()

        // as the settings screen opens it
        val intent = Intent(RuntimeEnvironment.getApplication(), DataStatisticsActivity::class.java)
        val statistics = Robolectric.buildActivity(DataStatisticsActivity::class.java, intent).setup().get()
        // 192.00KB is 3 × 64 KB, so of the 3.5 s played, exactly three seconds' worth must be
        // counted.
        assertEquals("192.00KB", statistics.wifiTodayFlowTextView.text.toString())
        // Wi-Fi was the only active network, so nothing may be counted as mobile data.
        assertEquals("0B", statistics.networkTodayFlowTextView.text.toString())
    }
}
