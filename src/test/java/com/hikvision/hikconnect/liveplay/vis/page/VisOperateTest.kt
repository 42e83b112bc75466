package com.hikvision.hikconnect.liveplay.vis.page

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.mainlive.component.intercom.widget.TalkTypeDialog
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.playui.base.page.ScrollPlayLayout
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.sun.net.httpserver.HttpServer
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AppContextHolder
import unnamed.IntercomComponent2
import unnamed.PlayStateHolder
import unnamed.R
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * J082 (VIS live page, main operate bar): the unlock button under the window opens the door of the camera
 * shown through the cloud (VisOperateComponent's view, the window's PlayComponentGroup, VisUnlockComponent)
 * and tells whether it opened; the talk button starts the window's talk (IntercomComponent2) once the
 * microphone may be used, after the user chose the kind of talk where the device offers a choice.
 */
@RunWith(RobolectricTestRunner::class)
class VisOperateTest {

    private val serial = "V55012873"
    private var server: HttpServer? = null
    private val requests = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        server?.stop(0)
        DeviceManager.removeDevice(serial)
        PlayStateHolder.camera = null
    }

    private fun serve(code: Int) {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                requests.add("${exchange.requestMethod} ${exchange.requestURI.path} $body")
                val reply = """{"meta":{"code":$code,"message":"m"}}""".toByteArray()
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")
    }

    private fun open(doorbellTalk: Int = 0): VisLivePlayActivity {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.deviceType = "DS-KH6320-WTE1"
        device.deviceInfo.status = 1
        device.deviceSupport.supportUnLock = 1
        device.deviceSupport.supportTalk = 1
        device.deviceSupport.supportDoorbellTalk = doorbellTalk
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(
            CameraInfoExt(serial, 1).apply { status = 1; cameraName = "Gate" },
            CameraInfoExt(serial, 2).apply { status = 1; cameraName = "Lobby" }
        ))
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().navigation(LivePlayService::class.java).playLiveSingle(caller, DeviceInfoEx(device), false, 0)
        val intent: Intent? = shadowOf(caller).nextStartedActivity
        assertNotNull("the service opened no screen", intent)
        val activity = Robolectric.buildActivity(VisLivePlayActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return activity
    }

    private fun intercomOf(activity: VisLivePlayActivity): IntercomComponent2 =
        activity.visFragment!!.selectedController!!.getComponentController(ComponentKey.INTERCOM) as IntercomComponent2

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun unlockButtonOpensTheDoorOfTheCameraShown() {
        serve(200)
        val activity = open()
        activity.findViewById<ScrollPlayLayout>(R.id.play_layout).selectPage(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val unlock = activity.findViewById<View>(R.id.vis_unlock_btn)
        assertEquals(View.VISIBLE, unlock.visibility)

        unlock.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertTrue(requests.toString(), requests.contains("PUT /v3/devices/$serial/2/lock lockIndex=0&type=1"))
        assertEquals(activity.getString(R.string.video_intercom_unlocked), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refusedUnlockSaysTheDoorStaysShut() {
        serve(404)
        val activity = open()
        activity.findViewById<View>(R.id.vis_unlock_btn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(activity.getString(R.string.video_intercom_failed_in_unlock), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun talkButtonStartsTheTalkOfTheWindowShown() {
        val activity = open()
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity.findViewById<View>(R.id.vis_talk_btn).performClick()

        assertTrue(intercomOf(activity).talking)
    }

    @Test
    fun aDeviceWithTalkTypesAsksWhichTalkFirst() {
        val activity = open(doorbellTalk = 1)
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity.findViewById<View>(R.id.vis_talk_btn).performClick()
        assertFalse(intercomOf(activity).talking)

        val dialog = ShadowDialog.getLatestDialog() as TalkTypeDialog
        val choices = dialog.window!!.decorView.touchables.filterIsInstance<TextView>()
        choices.single { it.text.toString() == activity.getString(R.string.p07d_talk_type_half_duplex) }.performClick()

        assertTrue(intercomOf(activity).talking)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun withoutTheMicrophoneNoTalkStarts() {
        val activity = open()
        shadowOf(activity.application).denyPermissions(Manifest.permission.RECORD_AUDIO)
        activity.findViewById<View>(R.id.vis_talk_btn).performClick()

        assertFalse(intercomOf(activity).talking)
    }
}
