package com.hikvision.hikconnect.playback.timebar

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.playback.main.MainPlaybackActivity
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import unnamed.AppContextHolder

/**
 * The record service on loopback, answering one finished page of a one-hour TIMING and a two-hour ALARM record of
 * [day] (or the [records] given; when [held], only after [answer]), and a device [serial] with camera 1; [open]
 * starts the main playback screen on that camera.
 */
class PlaybackRecordService(
    private val serial: String,
    day: String = "2026-12-14",
    private val records: String = """
               {"type":"TIMING","begin":"${day}T01:00:00","end":"${day}T02:00:00"},
               {"type":"ALARM","begin":"${day}T09:00:00","end":"${day}T11:00:00"}""",
    held: Boolean = false
) {

    /** A held service answers only after [answer]. */
    private val gate = CountDownLatch(if (held) 1 else 0)

    fun answer() = gate.countDown()

    private val server = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response = gate.await(10, TimeUnit.SECONDS).let { newFixedLengthResponse(
            Response.Status.OK, "application/json",
            """{"meta":{"code":200},"isFinished":"TRUE","records":[$records]}"""
        ) }
    }

    fun start() {
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server.listeningPort}")
        DeviceManager.saveDevice(DeviceInfoExt().apply { deviceInfo.deviceSerial = serial })
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1)))
    }

    fun stop() {
        answer()
        server.stop()
        DeviceManager.removeDevice(serial)
    }

    fun open(): MainPlaybackActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainPlaybackActivity::class.java).putParcelableArrayListExtra(
            "com.hikvision.hikconnect.EXTRA_CAMERA_LIST", arrayListOf(SimpleDeviceCameraPair(serial, 1))
        )
        return Robolectric.buildActivity(MainPlaybackActivity::class.java, intent).setup().get()
    }
}
