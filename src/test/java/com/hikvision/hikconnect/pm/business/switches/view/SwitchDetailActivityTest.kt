/*
 * Opens the switch detail page through the switch service route and checks the figures it shows
 * from ISAPI answers served by a loopback server. The server answers the status path, any key
 * holding "workState", and everything else with basic info. The test takes the intent that
 * openSwitchPage starts from a caller activity, builds the page from it, and idles the main looper
 * until the uptime text fills or five seconds pass.
 */
package com.hikvision.hikconnect.pm.business.switches.view

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.sdk.arouter.SwitchService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.IsapiHolder
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class SwitchDetailActivityTest {

    private val server = LoopbackServer { key ->
        when {
            key.startsWith("GET /ISAPI/System/status") ->
                """{"deviceUpTime":90061,"CPUList":[{"cpuUtilization":23}],"MemoryList":[{"memoryUsage":256,"memoryAvailable":768}]}"""
            key.contains("workState") ->
                """{"PortStateList":[{"id":1,"linkState":"connected"},{"id":2,"linkState":"disconnected"},{"id":3,"linkState":"connected"}]}"""
            else -> """{"deviceName":"sw","model":"m","portNum":3,"electricalPortNum":3,"opticalPortNum":0,"PortInfoList":[]}"""
        }
    }.begin()

    @After
    fun stop() {
        server.stop()
        IsapiHolder.baseUrl = ""
    }

    @Test
    fun switchPageShowsUptimeUsageAndLinkedPorts() {
        IsapiHolder.baseUrl = server.baseUrl
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        (ARouter.getInstance().build("/switch/service").navigation() as SwitchService).openSwitchPage(caller, "SW100")
        // openSwitchPage only starts an intent on the caller, so the page is built from the
        // captured intent.
        val page = Robolectric.buildActivity(SwitchDetailActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val uptime = page.findViewById<TextView>(R.id.switch_running_time)
        val end = System.currentTimeMillis() + 5000
        while (uptime.text.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // 90061 s is 86400 + 3600 + 60 + 1: one day, one hour, one minute, with the leftover
        // second dropped.
        assertEquals("1d1h1min", uptime.text.toString())
        assertEquals("23%", page.findViewById<TextView>(R.id.switch_cpu_usage).text.toString())
        // Memory is 256 of 256 + 768 = 1024, which shows as 25%.
        assertEquals("25%", page.findViewById<TextView>(R.id.switch_memory_usage).text.toString())
        // Two "connected" entries out of three ports give "2/3".
        assertEquals("2/3", page.findViewById<TextView>(R.id.switch_ports).text.toString())
    }
}
