/*
 * Drives the device settings screen and the share channel plugin end to end under Robolectric, and
 * checks what reaches React Native. The first test routes to the settings screen through ARouter,
 * builds it from the started intent and clicks the face row. The other two tests feed method calls
 * into ShareChannelPlugin and record its answers through a MethodResult. stop() undoes the shared
 * state after every test, so tests can run in any order: the loopback server, IsapiHolder.baseUrl
 * and the saved device.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.content.Intent
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.cameralist.home.saveOnlineDevice
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.devicesetting.holder.DvrFaceManageHolder
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity
import com.hikvision.hikconnect.reactnative.activity.HCBaseReactActivity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.videogo.ezhybridnativesdk.EZReactContextManager
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FlutterChannelApi
import unnamed.IsapiHolder
import unnamed.MethodCall2
import unnamed.R
import unnamed.ShareChannelPlugin

/** The device settings' React Native pages, and the share QR code changes handed on to React Native. */
@RunWith(RobolectricTestRunner::class)
class ReactNativeRouterServiceTest {

    /**
     * Serial saved by the first test and removed in stop(). removeDevice also runs after tests
     * that never saved it.
     */
    private val serial = "D10000077"
    /**
     * Null unless a test starts a server. stop() uses ?., so tests without a server skip the call.
     */
    private var server: LoopbackServer? = null

    @After
    fun stop() {
        server?.stop()
        // IsapiHolder.baseUrl is global, so it is emptied to keep the next test from sending
        // requests to a stopped server.
        IsapiHolder.baseUrl = ""
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun dvrFaceRowOpensTheFaceLibraryPage() {
        // Every request gets the same statusCode 1 reply, whatever its path.
        server = LoopbackServer { """{"statusCode":1}""" }.begin()
        IsapiHolder.baseUrl = server!!.baseUrl
        saveOnlineDevice(serial, "Lobby DVR", 1 to "Door")
        (DeviceManager.getDevice(serial).local() as DeviceInfoExt).deviceSupport.supportFaceDVR = 1
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/devicesetting/device/setting").withString("key_device_id", serial).navigation(app)
        var intent: Intent? = null
        // The routed start can arrive only after main-looper work has run. The loop therefore
        // idles the looper and polls for up to 5 seconds.
        val end = System.currentTimeMillis() + 5000
        while (intent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity
            Thread.sleep(20)
        }
        val settings = Robolectric.buildActivity(DeviceSettingActivity::class.java, intent).setup().get()

        settings.holders.filterIsInstance<DvrFaceManageHolder>().single().containerView
            .findViewById<View>(R.id.dvr_face_layout).performClick()

        // The click must start the React Native host directly from the settings activity, with the
        // business, the entry and the serial as extras.
        val page = shadowOf(settings).nextStartedActivity
        assertEquals(HCBaseReactActivity::class.java.name, page.component!!.className)
        assertEquals(ReactNativeRouterServiceImpl.BIZ_DEVICE_SETTING, page.getStringExtra(HCBaseReactActivity.EXTRA_BIZ))
        assertEquals("DvrFaceManage", page.getStringExtra(HCBaseReactActivity.EXTRA_ENTRY))
        assertEquals(serial, page.getStringExtra("deviceSerial"))
    }

    @Test
    fun shareQrCodeChangesFromFlutterReachTheReactNativePages() {
        val events = ArrayList<Pair<String, Map<String, Any?>>>()
        // Every event sent towards React Native is copied as its name and a plain map, so the
        // asserts can index the events in order.
        EZReactContextManager.addEventListener { name, params -> events.add(name to params.toHashMap()) }
        val answers = ArrayList<Any?>()
        // success records "ok" rather than its value, so only the count and kind of answers are
        // checked here.
        val result = object : FlutterChannelApi.MethodResult {
            override fun success(result: Any?) { answers.add("ok") }
            override fun error(code: String?, message: String?, details: Any?) { answers.add(message) }
            override fun notImplemented() {}
        }

        ShareChannelPlugin.handleMethodCall(MethodCall2("updateQrCode", mapOf("groupId" to "G7", "expireAt" to 1700000000000L, "userLimit" to 5)), result)
        ShareChannelPlugin.handleMethodCall(MethodCall2("deleteQrCode", mapOf("groupId" to "G7")), result)

        assertEquals(listOf("ok", "ok"), answers)
        assertEquals("shareQRCodeUpdate", events[0].first)
        assertEquals("G7", events[0].second["groupId"])
        // expireAt goes in as the Long 1700000000000 and must come back as the Double 1.7E12.
        // userLimit 5 must stay an Int for the next assert to pass.
        assertEquals(1.7E12, events[0].second["expireAt"])
        assertEquals(5, events[0].second["userLimit"])
        // The delete event must carry only groupId, with nothing left over from the earlier
        // update.
        assertEquals("shareQRCodeDelete" to mapOf<String, Any?>("groupId" to "G7"), events[1])
    }

    @Test
    fun axproOperatorDeleteWithNoDevicesAnswers() {
        val answers = ArrayList<Any?>()
        val result = object : FlutterChannelApi.MethodResult {
            // Unlike the first MethodResult, this one keeps the actual value, so the assert can
            // require exactly true.
            override fun success(result: Any?) { answers.add(result) }
            override fun error(code: String?, message: String?, details: Any?) { answers.add(message) }
            override fun notImplemented() {}
        }
        // off the test thread, so that a call that never returns fails here instead of hanging
        Thread { ShareChannelPlugin.handleMethodCall(MethodCall2("axproOperatorDelete", mapOf("serials" to emptyList<String>(), "users" to listOf("a@b.c"))), result) }
            .apply { isDaemon = true }.start()
        // Polls for up to 5 seconds, idling the main looper in case the answer is posted there. If
        // the list is still empty at the end, the assert fails.
        val end = System.currentTimeMillis() + 5000
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf<Any?>(true), answers)
    }
}
