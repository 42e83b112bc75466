/*
 * Calls HcIpcShareBizModule directly, the way React Native would, with a promise that records what
 * it receives. One test saves a device and its camera in DeviceManager and reads them back through
 * getCamerasBySerials and isSolarIPC. The other test passes an empty serial list and expects a
 * rejection.
 */
package com.hikvision.hikconnect.reactnative.bridge

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HcIpcShareBizModuleTest {

    /**
     * Keeps the last resolve value or reject throwable. Both stay null until the module answers,
     * and the asserts read them right after each call, so answers are expected synchronously.
     */
    private class Answer : Promise {
        var value: Any? = null
        var error: Throwable? = null
        override fun resolve(value: Any?) { this.value = value }
        override fun reject(throwable: Throwable) { error = throwable }
    }

    private val module = HcIpcShareBizModule(ReactApplicationContext(ApplicationProvider.getApplicationContext<Application>()))

    @After
    fun tearDown() {
        DeviceManager.removeDevice("S100")
    }

    @Test
    fun shareBridgeListsTheCamerasOfTheAskedCameraDevices() {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = "S100"
        device.deviceInfo.channelNumber = 1
        // supportGL = 1 is the setting that isSolarIPC is expected to report as true.
        device.deviceSupport.supportGL = 1
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras("S100", listOf(CameraInfoExt("S100", 1).apply { cameraName = "Gate" }))

        assertEquals("HCShareBriage", module.name)
        val cameras = Answer()
        // UNKNOWN has no saved device, so it must be left out of the result map rather than mapped
        // to an empty list.
        module.getCamerasBySerials(JavaOnlyArray.of("S100", "UNKNOWN"), cameras)
        val channels = (cameras.value as WritableMap).toHashMap()
        assertEquals(setOf("S100"), channels.keys)
        // Each camera becomes a map whose channelNo is the string "1", not a number.
        assertEquals(
            listOf(mapOf("deviceSerial" to "S100", "cameraName" to "Gate", "channelNo" to "1")),
            channels["S100"]
        )

        val solar = Answer()
        module.isSolarIPC("S100", solar)
        assertEquals(true, solar.value)
    }

    @Test
    fun emptySerialListIsRejected() {
        val answer = Answer()
        module.getCamerasBySerials(JavaOnlyArray.of(), answer)
        // The empty list must be rejected, not resolved with an empty map.
        assertNull(answer.value)
        assertEquals("cant not find the device!", answer.error?.message)
    }
}
