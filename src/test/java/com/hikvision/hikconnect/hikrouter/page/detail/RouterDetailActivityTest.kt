/*
 * Opens RouterDetailActivity the way the device list does, by MAC address, and checks what it
 * shows after polling the router. With a FakeRouter answering terminals and WAN info, the rates
 * are shown as scaled values with units, and only online terminals are listed. With the router
 * unreachable, the empty view shows, the rates stay at 0.0 and the terminal count ends in 0.
 * tearDown also resets TDSDKManager's shared instance, host and port, which the second test sets
 * by hand without a FakeRouter to stop.
 */
package com.hikvision.hikconnect.hikrouter.page.detail

import android.os.Looper
import android.view.View
import com.hikvision.hikconnect.hikrouter.FakeRouter
import com.hikvision.hikconnect.hikrouter.device.data.dao.RouterDeviceInfo
import com.hikvision.hikconnect.hikrouter.device.data.impl.RouterDeviceRepository
import com.hikvision.hikconnect.hikrouter.tenda.manager.TDSDKManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Router detail: the page polls the router on the local network for WAN rates and terminals. */
@RunWith(RobolectricTestRunner::class)
class RouterDetailActivityTest {

    private var router: FakeRouter? = null

    @After
    fun tearDown() {
        router?.stop()
        TDSDKManager.instance?.client?.clean()
        TDSDKManager.instance = null
        TDSDKManager.host = null
        TDSDKManager.port = TDSDKManager.DEFAULT_PORT
    }

    private fun openDetail(): RouterDetailActivity {
        // the device list (an activity) opens the page for the router's MAC address
        val list = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // start records the intent on the list activity's shadow, and the detail activity is then
        // built from that intent so it gets the MAC extra.
        RouterDetailActivity.start(list, "AA:BB:CC:00:11:22")
        val intent = shadowOf(list).nextStartedActivity
        return Robolectric.buildActivity(RouterDetailActivity::class.java, intent).setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun routerDetailShowsWanRatesAndOnlineTerminals() {
        router = FakeRouter(mapOf(
            "GetTerminalList" to """{"deviceList":[
                {"deviceInfo":{"deviceName":"Phone","ipAddress":"10.0.0.2","macAddress":"11:22","onlineStatus":"online"}},
                {"deviceInfo":{"deviceName":"Laptop","ipAddress":"10.0.0.3","macAddress":"33:44","onlineStatus":"offline"}}]}""",
            "GetWanInfo" to "<PPPoEStatus><networkStatus>connected</networkStatus>" +
                "<uPlinkRate>512</uPlinkRate><downlinkRate>2048</downlinkRate></PPPoEStatus>"
        )).start()
        // The router is saved under the same MAC the page is opened with.
        RouterDeviceRepository.saveDeviceInfo(RouterDeviceInfo().apply {
            macAddress = "AA:BB:CC:00:11:22"
            routerName = "Home router"
        }).local()

        val activity = openDetail()
        // Waits for both the terminals and the download rate, as they come from two separate
        // commands.
        waitFor { activity.terminalAdapter.terminals.isNotEmpty() && activity.topDownloadValue.text == "2.0" }

        // downlinkRate 2048 is divided by 1024 and shown as 2.0 Mbps, while uPlinkRate 512 stays
        // as 512.0 Kbps.
        assertEquals("2.0", activity.middleDownloadValue.text.toString())
        assertEquals("Mbps", activity.middleDownloadUnit.text.toString())
        assertEquals("512.0", activity.middleUploadValue.text.toString())
        assertEquals("Kbps", activity.topUploadUnit.text.toString())
        // Laptop is offline, so only Phone is listed and the terminal count ends in 1.
        assertEquals(listOf("Phone"), activity.terminalAdapter.terminals.map { it.deviceInfo.deviceName })
        assertTrue(activity.topTerminalCount.text.endsWith(" 1"))
    }

    @Test
    fun unreachableRouterShowsNoTerminals() {
        // nothing listens on port 1 of the loopback address: the connection is refused
        TDSDKManager.instance = null
        TDSDKManager.host = "127.0.0.1"
        TDSDKManager.port = 1

        val activity = openDetail()
        waitFor { activity.middleTerminalCount.text.isNotEmpty() }

        assertEquals(View.VISIBLE, activity.loadingLayout.emptyView.visibility)
        assertEquals("0.0", activity.topDownloadValue.text.toString())
        assertTrue(activity.middleTerminalCount.text.endsWith(" 0"))
    }
}
