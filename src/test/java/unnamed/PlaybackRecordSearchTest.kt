package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.hikvision.hikconnect.playui.base.RemoteFileSearch
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import fi.iki.elonen.NanoHTTPD
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J086: the playback record search of a cloud-reached camera finds the day's records through the player service. */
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
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun searchFindsTheDaysRecordsAndReportsThem() {
        val codes = Collections.synchronizedList(ArrayList<Int>())
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun sendMessageAtTime(msg: Message, uptimeMillis: Long): Boolean {
                codes.add(msg.what)
                return true
            }
        }
        val device = DeviceInfoExt().apply { deviceInfo.deviceSerial = serial }
        val day = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 14, 12, 0, 0) }.time
        val search = RemoteFileSearch.newInstance(serial, 1, day)
        val done = CountDownLatch(1)
        var ok = false

        PlaybackRecordProcessor(handler, search).searchFileAsync(
            null, false, DeviceInfoEx(device), CameraInfoEx(CameraInfoExt(serial, 1)), null
        ) { ok = it; done.countDown() }

        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(ok)
        assertEquals(listOf(231, 232, 211), codes.toList())
        assertTrue(search.searched)
        assertEquals(2, search.recordInfo(0)!!.records.size)
        // The TIMING record is also a type-1 record.
        assertEquals(1, search.recordInfo(1)!!.records.size)
    }
}
