package com.hikvision.hikconnect.hikrouter.impl

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.hikvision.hikconnect.flutter.bridge.web.HcFlutterWebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import unnamed.HcRouterJsHandler
import unnamed.JsInvoker

/** The router web page asks the app for the phone's address in the router's network. */
@RunWith(RobolectricTestRunner::class)
class RouterFlutterBridgeTest {

    @Test
    fun routerPageGetsThePhonesWifiAddress() {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info: WifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.8.23"))
        shadowOf(wifi).setConnectionInfo(info)
        val page = Robolectric.buildActivity(HcFlutterWebActivity::class.java).get()
        val answers = ArrayList<Any?>()

        HcRouterJsHandler(page).invoke(object : JsInvoker {
            override fun sendResult(result: Any?) { answers.add(result) }
        }, "hcDalteZo_getPhoneIpAddress", null)

        assertEquals(listOf<Any?>("192.168.8.23"), answers)
    }
}
