package com.hikvision.hikconnect.play.mainplay

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AlarmOutputComponent
import unnamed.DeviceCameraInfo
import unnamed.IsapiHolder
import unnamed.MirrorButtonBase
import unnamed.PlayComponent2
import unnamed.PlayFragmentController
import unnamed.PlayFragmentPresenter
import unnamed.PlayOperationItem
import unnamed.WhiteLightSupportCache
import java.time.Duration

/**
 * J083/J079 (mirror, alarm output and white light buttons of the main live page): the main play page is
 * opened by its route /mainplay/main in live mode; each button's component works on the page's selected
 * window: the mirror flips the window's picture, alarm output shows for a multi-channel recorder only, the
 * white light shows for a camera whose light the device offers and switches it on the device.
 */
@RunWith(RobolectricTestRunner::class)
class MainLiveButtonsTest {

    private val serials = ArrayList<String>()
    private var server: LoopbackServer? = null

    @After
    fun tearDown() {
        serials.forEach { DeviceManager.removeDevice(it) }
        server?.stop()
        IsapiHolder.baseUrl = ""
        WhiteLightSupportCache.supportMap.clear()
    }

    private fun idle(ms: Long = 200) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun openLive(serial: String, subCategory: String, channels: Int = 1, setUp: DeviceInfoExt.() -> Unit = {}): MainPlayFragment {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.deviceSubCategory = subCategory
        device.deviceInfo.channelNumber = channels
        device.deviceInfo.status = 1
        device.setUp()
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1).apply { status = 1 }))
        serials.add(serial)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/mainplay/main")
            .withInt("com.hikvision.hikconnect.EXTRA_PLAY_MODE", 1)
            .withParcelableArrayList("com.hikvision.hikconnect.EXTRA_CAMERA_LIST", arrayListOf(SimpleDeviceCameraPair(serial, 1)))
            .navigation(caller)
        var intent: Intent? = null
        for (i in 0 until 100) {
            idle(20)
            intent = shadowOf(caller).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        assertNotNull("the route opened no screen", intent)
        val activity = Robolectric.buildActivity(MainPlayActivity::class.java, intent).setup().get()
        idle(300)
        return activity.mainPlayFragment!!
    }

    private fun MainPlayFragment.selectedCamera() = selectedController!!.getPlaySource()!!.getSourceInfo()

    @Test
    fun mirrorButtonFlipsTheSelectedWindow() {
        val page = openLive("M31415926", "HIKIPC") { deviceSupport.supportMirror = 1 }
        val button = PlayFragmentController(page).createPresenter() as MirrorButtonBase
        button.updateState(page.selectedCamera(), WindowMode.ONE)
        assertTrue(button.isVisible())
        assertFalse((button as PlayOperationItem).mirrorOn)

        val window = page.selectedController as unnamed.WindowPlayController
        button.onClick()
        idleUntil { window.displayView!!.scaleX == -1f }
        button.updateState(page.selectedCamera(), WindowMode.ONE)
        assertTrue((button as PlayOperationItem).mirrorOn)

        button.onClick()
        idleUntil { window.displayView!!.scaleX == 1f }
        button.updateState(page.selectedCamera(), WindowMode.ONE)
        assertFalse((button as PlayOperationItem).mirrorOn)
    }

    @Test
    fun mirrorButtonIsHiddenForACameraThatCantMirror() {
        val page = openLive("M31415927", "HIKIPC")
        val button = PlayFragmentController(page).createPresenter() as MirrorButtonBase
        button.updateState(page.selectedCamera(), WindowMode.ONE)
        assertFalse(button.isVisible())
    }

    @Test
    fun alarmOutputShowsForAMultiChannelRecorderOnly() {
        val recorder = openLive("N27182818", "HIKNVR", channels = 8)
        val output = AlarmOutputComponent(PlayComponent2(recorder))
        output.refreshVisibility(recorder.selectedCamera(), WindowMode.ONE)
        assertTrue(output.isVisible())
        assertTrue(output.isEnabled())

        // A single camera (not a recorder's channel) has no alarm output to offer.
        val camera = DeviceInfoExt().apply {
            deviceInfo.deviceSerial = "N27182819"
            deviceInfo.deviceSubCategory = "HIKIPC"
            deviceInfo.status = 1
        }
        output.refreshVisibility(DeviceCameraInfo(camera, CameraInfoExt("N27182819", 1)), WindowMode.ONE)
        assertFalse(output.isVisible())
    }

    @Test
    fun whiteLightButtonShowsForALightCameraAndSwitchesTheLight() {
        server = LoopbackServer { key ->
            if (key.startsWith("GET") && key.endsWith("/capabilities")) {
                """{"supplementLightMode":{"opt":"whiteLight,irLight,close","value":"irLight"}}"""
            } else {
                """{"statusCode":1,"statusString":"OK"}"""
            }
        }.begin()
        IsapiHolder.baseUrl = server!!.baseUrl
        val page = openLive("W16180339", "HIKIPC")
        val light = PlayFragmentPresenter(page).getPresenter()
        val button = light.getView(page.requireContext(), 0) as ImageButton
        idleUntil { button.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(1, WhiteLightSupportCache.supportMap["W16180339-1"])

        button.performClick()
        idleUntil { server!!.requests.any { it.key.startsWith("PUT") } && (light as unnamed.WhiteLightButtonPresenter).lightStates["W16180339-1"] == "start" }
        val put = server!!.requests.single { it.key.startsWith("PUT") }
        assertEquals("PUT /ISAPI/Image/channels/1/whiteLight/manual", put.key)
        assertTrue(put.body, put.body.contains("\"start\""))
        assertEquals("start", (light as unnamed.WhiteLightButtonPresenter).lightStates["W16180339-1"])
    }

    @Test
    fun whiteLightButtonStaysHiddenWhenTheCameraHasNoLight() {
        server = LoopbackServer { """{"supplementLightMode":{"opt":"close","value":"close"}}""" }.begin()
        IsapiHolder.baseUrl = server!!.baseUrl
        val page = openLive("W16180340", "HIKIPC")
        val button = PlayFragmentPresenter(page).getPresenter().getView(page.requireContext(), 0)
        idleUntil { WhiteLightSupportCache.supportMap["W16180340-1"] != null }
        assertEquals(2, WhiteLightSupportCache.supportMap["W16180340-1"])
        assertEquals(View.GONE, button.visibility)
    }
}
