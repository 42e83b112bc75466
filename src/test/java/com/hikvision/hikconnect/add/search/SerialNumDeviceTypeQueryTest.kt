package com.hikvision.hikconnect.add.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.add.reset.ResetDeviceHintActivity
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import com.hikvision.hikconnect.sdk.devicemgt.add.AddDeviceType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AddConfigManager
import unnamed.AppContextHolder

/** A device the cloud knows but that is not on line is added by the flow of the type the cloud gives its model. */
@RunWith(RobolectricTestRunner::class)
class SerialNumDeviceTypeQueryTest {

    private val cloud = LoopbackServer { key ->
        when (key) {
            // found, not yet on line: the add flow starts at once
            "POST /api/mobile/device/search" -> """{"meta":{"code":102003},"deviceInfo":{"subSerial":"PT1234567","model":"PT-IPC-B140"}}"""
            "GET /api/device/type" -> """{"meta":{"code":200},"typeId":${AddDeviceType.THERMAL_DETECTOR.id}}"""
            else -> """{"meta":{"code":200}}"""
        }
    }.begin()

    @After
    fun tearDown() {
        cloud.stop()
        AddConfigManager.getInstance().addDeviceType = null
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** The next screen [activity] opened, once one is (routed ones pass the interceptors on a worker first). */
    private fun started(activity: Activity): Intent? {
        var intent: Intent? = null
        waitFor {
            intent = shadowOf(activity).nextStartedActivity
            intent != null
        }
        return intent
    }

    @Test
    fun scannedDeviceNotOnLineOpensTheAddFlowOfTheTypeTheCloudGives() {
        AppContextHolder.getInstance().applyServerUrl(cloud.baseUrl)
        // the home list's add button opens the scan screen, which reads the device's label
        val scanner = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        scanner.findViewById<EditText>(R.id.scan_content_et).setText("HIK\nPT1234567\nABCDEF\nPT-IPC-B140")
        scanner.findViewById<View>(R.id.scan_confirm_btn).performClick()
        val page = Robolectric.buildActivity(SerialNumSearchActivity::class.java, started(scanner)).setup().get()

        var next: Intent? = null
        waitFor {
            next = started(page)
            next?.component?.className == ResetDeviceHintActivity::class.java.name || next == null
        }
        assertNotNull("the add flow did not start", next)
        assertEquals(ResetDeviceHintActivity::class.java.name, next!!.component!!.className)
        assertEquals(AddDeviceType.THERMAL_DETECTOR, AddConfigManager.getInstance().addDeviceType)
        assertTrue(cloud.requests.map { it.key }.toString(), cloud.requests.any { it.key == "GET /api/device/type" })
        waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
    }
}
