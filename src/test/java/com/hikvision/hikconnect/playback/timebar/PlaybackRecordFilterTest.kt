/*
 * Opens the main playback screen directly by intent for a device that offers vehicle and human
 * record filters. It runs against a loopback service that answers every search with no records and
 * counts the requests. The test waits for the first search, notes the request count and checks the
 * filter bar's starting state. It then picks the alarm filter and checks three things: the
 * selection moves, the source's filter types change and a new search reaches the server.
 */
package com.hikvision.hikconnect.playback.timebar

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.playback.main.MainPlaybackActivity
import com.hikvision.hikconnect.playback.timebar.component.main_v2.page.PlaybackRecordFilterFragment
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.atomic.AtomicInteger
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
import unnamed.AppContextHolder
import unnamed.R

/** The record filter of the main playback screen narrows the day's records to the chosen types. */
@RunWith(RobolectricTestRunner::class)
class PlaybackRecordFilterTest {

    private val serial = "F12345678"
    /**
     * Atomic because serve runs on the server's threads while the test reads the count on its own
     * thread.
     */
    private val requests = AtomicInteger()

    /** The cloud record service on loopback: counts the searches, answers no records. */
    private val server = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            // Every request raises the count, whatever its body.
            requests.incrementAndGet()
            // An empty finished page, so searches succeed without returning any records.
            return newFixedLengthResponse(Response.Status.OK, "application/json",
                """{"meta":{"code":200},"isFinished":"TRUE","records":[]}""")
        }
    }

    @Before
    fun setUp() {
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
        // Sends the app's record searches to this server's port.
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server.listeningPort}")
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        // The device searches its records by vehicle (3) and human (4).
        device.deviceSupport.supportRecordSearchFilter = listOf(3, 4)
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1)))
    }

    @After
    fun tearDown() {
        server.stop()
        DeviceManager.removeDevice(serial)
    }

    /**
     * Waits up to 200 rounds of idling and 20 ms sleeps; on timeout it returns quietly and leaves
     * the asserts to fail.
     */
    private fun waitForSearch(source: PlaybackSource) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (source.searchStatus.value == PlaybackSource.SEARCH_STATUS_SUCCESS) break
            Thread.sleep(20)
        }
    }

    @Test
    fun choosingEventRecordsKeepsOnlyThemAndSearchesAgain() {
        // Built directly rather than through the route, with the same camera list extra.
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainPlaybackActivity::class.java)
            .putParcelableArrayListExtra("com.hikvision.hikconnect.EXTRA_CAMERA_LIST", arrayListOf(SimpleDeviceCameraPair(serial, 1)))
        val activity = Robolectric.buildActivity(MainPlaybackActivity::class.java, intent).setup().get()
        val page = activity.timeBarPlaybackFragment
        // The filter is a child fragment of the time bar page; single() fails if there is none or
        // more than one.
        val filter = page.childFragmentManager.fragments.filterIsInstance<PlaybackRecordFilterFragment>().single()
        val source = page.selectedController!!.getPlaySource() as PlaybackSource
        waitForSearch(source)
        // The baseline is taken after the first search, so only searches caused by the click
        // count.
        val searchesBefore = requests.get()

        // All types are shown at first; the device offers the vehicle and human filters.
        val all = filter.requireView().findViewById<View>(R.id.cl_filter_all)
        val alarm = filter.requireView().findViewById<View>(R.id.cl_filter_alarm)
        assertTrue(all.isSelected)
        // The vehicle and human entries appear because of the device's support list set in setUp.
        assertEquals(View.VISIBLE, filter.requireView().findViewById<View>(R.id.cl_filter_car).visibility)
        assertEquals(View.VISIBLE, filter.requireView().findViewById<View>(R.id.cl_filter_people).visibility)

        alarm.performClick()
        waitForSearch(source)

        assertTrue(alarm.isSelected)
        assertFalse(all.isSelected)
        // Choosing alarm leaves only type 2 in the source.
        assertEquals(listOf(2), source.recordFilterTypes)
        // A higher count shows that the filter change searched the server again.
        assertTrue("no new search", requests.get() > searchesBefore)
    }
}
