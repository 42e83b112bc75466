package com.hikvision.hikconnect.playback.timebar

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.playback.main.MainPlaybackActivity
import com.hikvision.hikconnect.playback.timebar.component.main_v2.page.PlaybackTimeLineFragment
import com.hikvision.hikconnect.playui.base.view.RemoteFileTimeBar
import com.hikvision.hikconnect.playui.base.view.TimeBarHorizontalScrollView
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import fi.iki.elonen.NanoHTTPD
import java.util.Calendar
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
import unnamed.R

/** J086: the time line of the main playback screen shows the day's records and a scrub sets the play time. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTimeLineTest {

    private val serial = "T12345678"

    /** The cloud record service on loopback: one finished page of two records. */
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
    fun timeLineShowsTheDaysRecordsAndScrubSetsThePlayTime() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainPlaybackActivity::class.java).putParcelableArrayListExtra(
            "com.hikvision.hikconnect.EXTRA_CAMERA_LIST", arrayListOf(SimpleDeviceCameraPair(serial, 1))
        )
        val activity = Robolectric.buildActivity(MainPlaybackActivity::class.java, intent).setup().get()
        val page = activity.timeBarPlaybackFragment
        val timeLine = page.childFragmentManager.fragments.filterIsInstance<PlaybackTimeLineFragment>().single()
        val source = timeLine.playbackSource!!
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (source.searchStatus.value == PlaybackSource.SEARCH_STATUS_SUCCESS) break
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()

        val bar = timeLine.requireView().findViewById<RemoteFileTimeBar>(R.id.time_bar)
        val scroller = timeLine.requireView().findViewById<TimeBarHorizontalScrollView>(R.id.time_bar_scroll_view)
        assertEquals(2, bar.recordFiles!!.size)
        assertTrue(scroller.isEnable())

        // A finger leaves the bar at 10:00: that becomes the play time.
        val ten = (source.startTime.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 10) }
        scroller.layout(0, 0, bar.screenWidth.toInt(), 200)
        bar.layout(0, 0, bar.viewWidth.toInt(), 200)
        val x = source.remoteFileSearch!!.positionOf(ten.timeInMillis, bar.viewWidth.toInt(), bar.screenWidth).toInt()
        scroller.scrollTo(x, 0)
        val now = SystemClock.uptimeMillis()
        scroller.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        scroller.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10f, 10f, 0))

        val offset = source.playTime!!.timeInMillis - ten.timeInMillis
        assertTrue("play time off by $offset ms", Math.abs(offset) < 60_000)
        assertTrue(timeLine.suppressScrollCallback)
    }
}
