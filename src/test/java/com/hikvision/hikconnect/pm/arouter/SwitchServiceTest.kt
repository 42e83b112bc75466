/*
 * Tests the switch service reached through the "/switch/service" route against a loopback server
 * that returns one fixed status JSON. stateOf asks for a serial's state, then idles the main
 * looper until the callback delivers CPU and memory or five seconds pass. The @After resets
 * IsapiHolder.baseUrl, so a test that never sets it reaches no switch.
 */
package com.hikvision.hikconnect.pm.arouter

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.sdk.arouter.SwitchService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.IsapiHolder

@RunWith(RobolectricTestRunner::class)
class SwitchServiceTest {

    private val server = LoopbackServer {
        """{"deviceUpTime":100,"CPUList":[{"cpuUtilization":23}],"MemoryList":[{"memoryUsage":256,"memoryAvailable":768}]}"""
    }.begin()

    @After
    fun stop() {
        server.stop()
        IsapiHolder.baseUrl = ""
    }

    /**
     * The callback is delivered through the main looper, so the loop keeps idling it; on timeout
     * it returns null, which fails the asserts.
     */
    private fun stateOf(serial: String): Pair<Int, Int>? {
        var state: Pair<Int, Int>? = null
        val service = ARouter.getInstance().build("/switch/service").navigation() as SwitchService
        service.setSwitchState(serial) { cpu, memory -> state = cpu to memory }
        val end = System.currentTimeMillis() + 5000
        while (state == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return state
    }

    @Test
    fun switchStateReadsCpuAndMemoryFromTheSwitch() {
        IsapiHolder.baseUrl = server.baseUrl
        // 23 is the CPU figure as served; 25 matches 256 used of 256 + 768 = 1024.
        assertEquals(23 to 25, stateOf("SW100"))
        assertEquals("GET /ISAPI/System/status", server.requests[0].key)
    }

    @Test
    fun anUnreachableSwitchGivesMinusOne() {
        // baseUrl is empty here, so the request fails and both values come back as -1.
        assertEquals(-1 to -1, stateOf("SW200"))
    }
}
