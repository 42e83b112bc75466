/*
 * Tests the DeviceSettingService that ARouter returns for "/devicesetting/navigate/service".
 * Device ISAPI calls go to a LoopbackServer that returns the same two-relay OutputList for every
 * request. Each asynchronous call reports through a callback that the test captures in a local.
 * The test then polls the main looper for up to five seconds until the result arrives. The polygon
 * test uses no server: it checks only the launch intent and the static limit and callback that the
 * service leaves on PolygonAreaDrawActivity.
 */
package com.hikvision.hikconnect.devicesetting.arouter

import android.app.Activity
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.devicesetting.detection.PolygonAreaDrawActivity
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService
import com.hikvision.hikconnect.sdk.arouter.DeviceSettingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.IsapiHolder

@RunWith(RobolectricTestRunner::class)
class DeviceSettingServiceTest {

    /**
     * Door has duration 0 and Gate 5. The service must turn these into stays [true, false], names
     * [Door, Gate] and ids [1, 2].
     */
    private val server = LoopbackServer {
        """{"OutputList":[{"id":1,"name":"Door","duration":0},{"id":2,"name":"Gate","duration":5}]}"""
    }.begin()

    @Before
    fun device() {
        IsapiHolder.baseUrl = server.baseUrl
    }

    @After
    fun stop() {
        server.stop()
        IsapiHolder.baseUrl = ""
    }

    private fun service() =
        ARouter.getInstance().build("/devicesetting/navigate/service").navigation() as DeviceSettingService

    @Test
    fun deviceSettingServiceFetchesTheRelaysOfADevice() {
        var got: List<Any>? = null
        // The four callback arguments are success, per-relay stays, names and ids, all in relay
        // order.
        service().fetchDeviceDetailInfo("IPC1") { ok, stays, names, ids -> got = listOf(ok, stays, names, ids) }
        val end = System.currentTimeMillis() + 5000
        while (got == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("GET /ISAPI/System/IO/outputs", server.requests[0].key)
        assertEquals(listOf(true, listOf(true, false), listOf("Door", "Gate"), listOf(1, 2)), got)
    }

    @Test
    fun deviceSettingServiceOpensThePolygonDrawScreenWithItsCallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var saved: Boolean? = null

        // The last number becomes PolygonAreaDrawActivity.maxRegionCount, and the lambda is kept
        // in the static mCallback used below.
        service().updateDeviceOption(activity, "IPC1", true, true, 4) { saved = it }

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PolygonAreaDrawActivity::class.java.name, intent.component?.className)
        assertEquals("IPC1", intent.getStringExtra("KEY_DEVICE_SERIAL"))
        assertTrue(intent.getBooleanExtra("FORCE_ISAPI", false))
        assertEquals(4, PolygonAreaDrawActivity.maxRegionCount)
        // Calling the stored callback directly stands in for the draw screen reporting a failed
        // save. The false must reach the lambda passed above.
        PolygonAreaDrawActivity.mCallback(false)
        assertFalse(saved!!)
    }

    @Test
    fun deviceSettingServiceChecksTheSecretThePhoneKeepsForADevice() {
        // Only IPC7 gets a cached value, so IPC8 must answer not kept with a null secret.
        ARouter.getInstance().navigation(HikConnectSDKService::class.java).putCacheValue("IPC7", "s3cret")
        val answers = mutableListOf<Pair<Boolean, String?>>()
        service().checkDeviceSecret("IPC7") { kept, secret -> answers.add(kept to secret) }
        service().checkDeviceSecret("IPC8") { kept, secret -> answers.add(kept to secret) }
        val end = System.currentTimeMillis() + 5000
        while (answers.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Compared as a set because the two callbacks may arrive in either order.
        assertEquals(setOf(true to "s3cret", false to null), answers.toSet())
    }
}
