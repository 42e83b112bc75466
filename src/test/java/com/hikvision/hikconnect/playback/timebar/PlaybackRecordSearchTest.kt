package com.hikvision.hikconnect.playback.timebar

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.playback.main.MainPlaybackActivity
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import fi.iki.elonen.NanoHTTPD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder

/** J086: the main playback screen searches the day's records of its window through the record processor. */
@RunWith(RobolectricTestRunner::class)
class PlaybackRecordSearchTest {

    private val serial = "R12345678"

    /** The record service on loopback: one finished page of two records. */
    private val server = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response = newFixedLengthResponse(
            Response.Status.OK, "application/json",
            """{"meta":{"code":200},"isFinished":"TRUE","records":[
               {"type":"TIMING","begin":"2026-12-14T01:00:00","end":"2026-12-14T02:00:00"},
               {"type":"ALARM","begin":"2026-12-14T09:00:00","end":"2026-12-14T11:00:00"}]}"""
        )
    }

    @Before
    fun setUp() {
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server.listeningPort}")
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1)))
    }

    @After
    fun tearDown() {
        server.stop()
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun openingPlaybackSearchesTheDaysRecords() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainPlaybackActivity::class.java).putParcelableArrayListExtra(
            "com.hikvision.hikconnect.EXTRA_CAMERA_LIST", arrayListOf(SimpleDeviceCameraPair(serial, 1))
        )
        val activity = Robolectric.buildActivity(MainPlaybackActivity::class.java, intent).setup().get()
        val source = activity.timeBarPlaybackFragment.selectedController!!.getPlaySource() as PlaybackSource
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (source.searchStatus.value != PlaybackSource.SEARCH_STATUS_SEARCHING) break
            Thread.sleep(20)
        }

        assertEquals(PlaybackSource.SEARCH_STATUS_SUCCESS, source.searchStatus.value)
        val search = source.remoteFileSearch!!
        assertTrue(search.searched)
        assertEquals(2, search.recordInfo(0)!!.records.size)
        // The TIMING record is also a type-1 record.
        assertEquals(1, search.recordInfo(1)!!.records.size)
    }
}
