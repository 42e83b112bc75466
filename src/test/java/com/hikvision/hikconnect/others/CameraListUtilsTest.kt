/*
 * Tests CameraListUtils against DeviceManager's global store, with two devices that each have one
 * channel and only one of which is enabled. The view is a dynamic Proxy of
 * BaseChannelListContract.View that answers just two methods. keepCheckedCameras must drop the
 * checked camera of the disabled device from the view's list and notify the view once.
 * getSelectableCameraSerials must contain only the enabled device's serial.
 */
package com.hikvision.hikconnect.others

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ICameraInfo

@RunWith(RobolectricTestRunner::class)
class CameraListUtilsTest {

    @After
    fun tearDown() {
        // DeviceManager is global, so both serials are removed to keep them out of other tests.
        listOf("ON00001", "OFF0001").forEach { DeviceManager.removeDevice(it) }
    }

    /**
     * Saves a device with the given enable flag and a single camera on channel 1, and returns that
     * camera.
     */
    private fun store(serial: String, enabled: Boolean): CameraInfoExt {
        val ext = DeviceInfoExt()
        ext.deviceInfo.deviceSerial = serial
        ext.setEnable(enabled)
        DeviceManager.saveDevice(ext)
        val camera = CameraInfoExt(serial, 1)
        DeviceManager.saveCameras(serial, listOf(camera))
        return camera
    }

    @Test
    fun checkedChannels_keepOnlyThoseOfEnabledDevices() {
        val kept = store("ON00001", true).cameraInfoEx
        val dropped = store("OFF0001", false).cameraInfoEx
        val checked = mutableListOf<ICameraInfo>(kept, dropped)
        var notified = 0
        // getCheckCameraList hands back the test's own mutable list, so removals made in place
        // show up in checked. Any method other than the two handled throws, which fails the test
        // if keepCheckedCameras calls anything else on the view.
        val view = Proxy.newProxyInstance(
            BaseChannelListContract.View::class.java.classLoader,
            arrayOf(BaseChannelListContract.View::class.java)
        ) { _, method, _ ->
            when (method.name) {
                "getCheckCameraList" -> checked
                "notifyCheckedChanged" -> { notified++; Unit }
                else -> error(method.name)
            }
        } as BaseChannelListContract.View

        CameraListUtils.keepCheckedCameras(view, CameraListUtils.getCheckableCameras())

        assertEquals(listOf<ICameraInfo>(kept), checked)
        assertEquals(1, notified)
        val serials = CameraListUtils.getSelectableCameraSerials()
        // Both membership checks are compared as one pair: the enabled serial is present and the
        // disabled one is absent.
        assertEquals(listOf(true, false), listOf("ON00001" in serials, "OFF0001" in serials))
    }
}
