/*
 * Saves an online camera in DeviceManager, opens its settings through the
 * "/devicesetting/device/setting" route, and feeds a result into the settings' intelligent
 * detection holder. It then inspects the React page that gets started. The LoopbackServer answers
 * every ISAPI call with statusCode 1. stop resets IsapiHolder.baseUrl and removes the saved
 * device, because both are process-wide.
 */
package com.hikvision.hikconnect.devicesetting.arouter

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.cameralist.home.saveOnlineDevice
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.devicesetting.holder.IntelligentDetectionHolder
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity
import com.hikvision.hikconnect.reactnative.activity.HCBaseReactActivity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.IsapiHolder

/** Back from the intelligent detection page, the camera's settings open its anti-disturb (alarm reminder) page. */
@RunWith(RobolectricTestRunner::class)
class IpcDisturbServiceTest {

    private val serial = "C10000075"
    private val server = LoopbackServer { """{"statusCode":1}""" }.begin()

    @After
    fun stop() {
        server.stop()
        IsapiHolder.baseUrl = ""
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun intelligentDetectionReturnOpensTheDisturbSetting() {
        IsapiHolder.baseUrl = server.baseUrl
        saveOnlineDevice(serial, "Yard", 1 to "Yard")
        (DeviceManager.getDevice(serial).local() as DeviceInfoExt).apply {
            deviceInfo.deviceType = "DS-2CD2043"
            // These flags are set on the stored record itself. The test later expects the launched
            // page to get isArming 1.
            deviceSupport.supportDefence = 1
            statusInfo.globalStatus = 1
        }
        val app = RuntimeEnvironment.getApplication()
        // The routed navigation may pass interceptors on a worker thread, so the started intent is
        // polled from the application's shadow rather than read at once.
        ARouter.getInstance().build("/devicesetting/device/setting").withString("key_device_id", serial).navigation(app)
        var intent: Intent? = null
        val end = System.currentTimeMillis() + 5000
        while (intent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity
            Thread.sleep(20)
        }
        val settings = Robolectric.buildActivity(DeviceSettingActivity::class.java, intent).setup().get()

        // Request code 1 with RESULT_OK stands in for returning from the detection page. Exactly
        // one IntelligentDetectionHolder must be among the settings' holders.
        settings.holders.filterIsInstance<IntelligentDetectionHolder>().single().onActivityResult(1, Activity.RESULT_OK, null)

        val page = shadowOf(settings).nextStartedActivity
        assertEquals(HCBaseReactActivity::class.java.name, page.component!!.className)
        // AlarmRemind is the React entry that opens the anti-disturb page for this serial.
        assertEquals("AlarmRemind", page.getStringExtra(HCBaseReactActivity.EXTRA_ENTRY))
        assertEquals(serial, page.getStringExtra("deviceSerial"))
        assertEquals(1, page.getIntExtra("isArming", 0))
    }
}
