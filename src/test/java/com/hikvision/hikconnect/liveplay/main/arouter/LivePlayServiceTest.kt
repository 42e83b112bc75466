/*
 * Saves a device with three online cameras and uses the LivePlayService obtained from the router
 * to check two things. The first is the order of cameras handed to the live screen; the second is
 * what the service reports about a running live page. The intent the service starts from a plain
 * caller activity is read back through Robolectric and then used to build the real
 * MainLivePlayActivity.
 */
package com.hikvision.hikconnect.liveplay.main.arouter

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayActivity
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The live play service: which cameras a live screen gets, and what a live page tells it plays. */
@RunWith(RobolectricTestRunner::class)
class LivePlayServiceTest {

    private val serial = "D98765432"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun multiCameraLiveStartsAtTheChosenCameraAndThePageTellsWhatItPlays() {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.status = 1
        DeviceManager.saveDevice(device)
        val cameras = (1..3).map { CameraInfoExt(serial, it).apply { status = 1 } }
        DeviceManager.saveCameras(serial, cameras)
        val service = ARouter.getInstance().navigation(LivePlayService::class.java)

        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The last argument picks the camera at index 1, which is channel 2. For channels 1, 2 and
        // 3 the list handed on is therefore 2, 3, 1.
        service.openLiveMulti(caller, cameras.map { it.cameraInfoEx }, false, 1)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(MainLivePlayActivity::class.java.name, intent.component?.className)
        val pairs = intent.getParcelableArrayListExtra<SimpleDeviceCameraPair>(MainLivePlayFragment.EXTRA_CAMERA_LIST)!!
        // The chosen camera first, those before it after the others.
        assertEquals(listOf(2, 3, 1), pairs.map { it.channelNo })

        val page = Robolectric.buildActivity(MainLivePlayActivity::class.java, intent).setup().get().liveFragment!!
        // Channel 3 is one of the page's cameras, while channel 4 was never saved, so only the
        // first is reported as playing.
        assertTrue(service.isPlayingCamera(page, SimpleDeviceCameraPair(serial, 3)))
        assertFalse(service.isPlayingCamera(page, SimpleDeviceCameraPair(serial, 4)))
        // All three cameras come back when the service is given an empty list to fill.
        assertEquals(3, service.getSelectedCameras(page, ArrayList()).size)
    }
}
