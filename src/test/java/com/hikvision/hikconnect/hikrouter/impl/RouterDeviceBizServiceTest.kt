/*
 * Tests the router service reached through ARouter as IRouterDeviceBizApi. Routers saved in the
 * local repository are listed as RouterDeviceInfoEx, described by their status, and opened on the
 * login or the detail page. The service also registers the Flutter method channels that the router
 * pages use. The keep helper saves one router with a fixed model and name, keyed by the given MAC,
 * before each listing test. The channel tests call handlers directly through ChannelMethodRouter
 * with MethodCall2 and catch the answer in an inline MethodResult.
 */
package com.hikvision.hikconnect.hikrouter.impl

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.hikrouter.api.arouter.IRouterDeviceBizApi
import com.hikvision.hikconnect.hikrouter.device.data.RouterDeviceInfoEx
import com.hikvision.hikconnect.hikrouter.device.data.dao.RouterDeviceInfo
import com.hikvision.hikconnect.hikrouter.device.data.impl.RouterDeviceRepository
import com.hikvision.hikconnect.hikrouter.page.add.RouterLoginActivity
import com.hikvision.hikconnect.hikrouter.page.detail.RouterDetailActivity
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import unnamed.ChannelMethodRouter
import unnamed.FlutterChannelApi
import unnamed.MethodCall2
import unnamed.R
import unnamed.WifiBizUtil

/** The router service (/dalteZo/biz) shows and opens the routers kept on this phone. */
@RunWith(RobolectricTestRunner::class)
class RouterDeviceBizServiceTest {

    /**
     * The serial is built from the MAC, so keep("AA", 10086) stores serial SNAA with online status
     * 10086.
     */
    private fun keep(mac: String, status: Int) = RouterDeviceRepository.saveDeviceInfo(RouterDeviceInfo().apply {
        deviceSerial = "SN$mac"; model = "R3"; macAddress = mac; onlineStatus = status; routerName = "Home"
    }).local()

    @Test
    fun routerNotLoggedInIsListedDescribedAndOpensLogin() {
        // With this status the service is expected to give the not-logged-in text and to open
        // RouterLoginActivity on click, not the detail page.
        keep("AA", 10086)
        val app = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val service = ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)

        val router = service.getLocalDeviceList()!!.single() as RouterDeviceInfoEx
        assertEquals("AA", router.macAddress)
        assertEquals("Home", router.deviceName)
        assertEquals(DeviceModel.ROUTER, router.enumModel)
        assertTrue(service.isRouterDevice(router))
        assertEquals(app.getString(R.string.hik_router_not_login), service.getOfflineStatusText(app, router))

        service.onDeviceItemClick(app, router)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(RouterLoginActivity::class.java.name, started.component!!.className)
        // The default 0 passed to getIntExtra means a missing extra also fails this check.
        assertEquals(1, started.getIntExtra("KEY_GUIDE_DONE", 0))
    }

    @Test
    fun onlineRouterOpensItsDetailByMac() {
        // Status 0 is expected to count as online, with an empty status hint and the detail page
        // opened by MAC.
        keep("BB", 0)
        val app = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val service = ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)
        val router = service.getLocalDeviceList()!!.first { (it as RouterDeviceInfoEx).macAddress == "BB" }
        assertTrue(router.isOnline)
        assertEquals("", service.getDeviceStatusHint(app, router))
        service.gotoRouterPage(app, router)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(RouterDetailActivity::class.java.name, started.component!!.className)
        assertEquals("BB", started.getStringExtra("KEY_MAC_ADDRESS"))
    }

    @Test
    fun registeredShareChannelAnswersTheCardLogo() {
        // Registration fills ChannelMethodRouter.handlers, which these tests then search by
        // channel name.
        ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java).registerFlutterPlugins()
        val channels = ChannelMethodRouter.handlers.map { it.getChannelName() }
        assertTrue(channels.containsAll(listOf("hc_share_method_channel", "hc_message_subscribe_channel",
            "hc_device_setting_method_channel", "hc_router_method_channel")))
        val share = ChannelMethodRouter.handlers.first { it.getChannelName() == "hc_share_method_channel" }
        share.init(RuntimeEnvironment.getApplication())
        var logo: Any? = null
        share.handleMethodCall(MethodCall2("getLogoImageData", null), object : FlutterChannelApi.MethodResult {
            override fun success(result: Any?) { logo = result }
            override fun error(code: String?, message: String?, details: Any?) {}
            override fun notImplemented() {}
        })
        // Only the first two bytes are checked, against the start of the PNG signature, so any PNG
        // image passes.
        val png = logo as ByteArray
        assertEquals(0x89.toByte(), png[0])
        assertEquals('P'.code.toByte(), png[1])
    }

    /** The router pages ask whether the phone is on a Wi-Fi they name plainly; Android quotes the name */
    @Test
    fun wifiChannelFindsThePhoneOnTheNamedWifi() {
        ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java).registerFlutterPlugins()
        // The connection info is set on the WifiManager that WifiBizUtil holds lazily, so the wifi
        // channel reads this SSID.
        shadowOf(WifiBizUtil.wifiManagerLazy.value).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("HomeRouter") })
        val wifi = ChannelMethodRouter.handlers.first { it.getChannelName() == "hc_wifi_method_channel" }
        var onIt: Any? = null
        wifi.handleMethodCall(MethodCall2("isCurrentWifi", "HomeRouter"), object : FlutterChannelApi.MethodResult {
            override fun success(result: Any?) { onIt = result }
            override fun error(code: String?, message: String?, details: Any?) {}
            override fun notImplemented() {}
        })
        assertEquals(true, onIt)
    }
}
