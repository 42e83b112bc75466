/*
 * Drives the video download page two ways under Robolectric. The end-to-end test starts a loopback
 * record service and registers a device. It opens the main playback screen by its route, waits for
 * the record search, and follows the download button into the download page. It then waits until
 * the clip is in the album with a finished task. The space test fills the page's static inputs by
 * hand through openPage and reports too little free storage, expecting an error dialog and no
 * task. Both tests share the serial, the loopback server and the teardown that stops the server
 * and forgets the device.
 */
package com.hikvision.hikconnect.playback.download

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.playback.main.MainPlaybackActivity
import com.hikvision.hikconnect.playui.base.RemoteFileSearch
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.localmgt.download.DownloadHelper
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.widget.ProgressButton
import com.hikvision.hikconnect.ysplayer.api.model.playback.RemoteFileInfo
import com.ys.devicemgr.DeviceManager
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import unnamed.AppContextHolder
import unnamed.R

/** From the main playback screen, the download page takes the span around the play time and downloads its video to the album. */
@RunWith(RobolectricTestRunner::class)
class PlaybackDownloadActivityTest {

    /**
     * Serial of the test device; it also begins the downloaded file's name, before the camera
     * number and the span's start millis.
     */
    private val serial = "T12345678"

    /**
     * Today at the given hour and minute with seconds and milliseconds zeroed, so timeInMillis
     * values compare exactly; at(0) is today's midnight.
     */
    private fun at(hour: Int, minute: Int = 0): Calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    /** Opens the page with the inputs the playback screen sets (see TimeBarPlaybackFragment.openDownload). */
    private fun openPage(freeBlocks: Int): PlaybackDownloadActivity {
        val context = AppContextHolder.instance.context
        // Free space is reported for the external files dir when there is one, else for the
        // internal files dir; both tests use the same fallback.
        val mediaDir = context.getExternalFilesDir(null) ?: context.filesDir
        // Total, free and available blocks are all set to freeBlocks, so the page sees the same
        // amount whichever figure it reads.
        ShadowStatFs.registerStats(mediaDir, freeBlocks, freeBlocks, freeBlocks)
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        val search = RemoteFileSearch.newInstance(serial, 1, at(10).time)
        // One record from 09:00 to 11:00 in the first record list, so the 10:00 play time below
        // lies inside a record.
        search.recordInfo(0)!!.addData(listOf(RemoteFileInfo().apply {
            fileType = 1; startTime = at(9); stopTime = at(11)
        }))
        // The camera, its day's records and the chosen play time.
        PlaybackDownloadActivity.deviceInfo = DeviceInfoEx(device)
        PlaybackDownloadActivity.cameraInfo = CameraInfoEx(CameraInfoExt(serial, 1))
        PlaybackDownloadActivity.remoteFileSearch = search
        PlaybackDownloadActivity.initialTimeMillis = at(10).timeInMillis

        // setup() takes the activity through create, start and resume, so the static inputs above
        // are already in place when it starts.
        return Robolectric.buildActivity(PlaybackDownloadActivity::class.java).setup().get()
    }

    /** The cloud record service on loopback: one finished page holding today's first two hours. */
    private val server = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            // The date is taken at each request, so the served record always falls on today, the
            // day the screen searches.
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            return newFixedLengthResponse(
                Response.Status.OK, "application/json",
                """{"meta":{"code":200},"isFinished":"TRUE","records":[
                   {"type":"TIMING","begin":"${day}T00:00:00","end":"${day}T02:00:00"}]}"""
            )
        }
    }

    @After
    fun tearDown() {
        // Runs after both tests, including the space test, which never starts the server.
        server.stop()
        // Forgets the device saved by the end-to-end test so that later lookups of this serial do
        // not find it.
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun downloadFromThePlaybackScreenSavesTheSpanToTheAlbum() {
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
        // Points the app's service URL at the loopback port so the playback screen's record search
        // reaches this server.
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server.listeningPort}")
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        DeviceManager.saveDevice(device)
        // Camera 1 of the device, matching the SimpleDeviceCameraPair passed to the route below.
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1)))
        val context = AppContextHolder.instance.context
        val mediaDir = context.getExternalFilesDir(null) ?: context.filesDir
        // 100,000 blocks of 4 KB, about 400 MB, well above the 150 MB limit that the space test
        // falls under.
        ShadowStatFs.registerStats(mediaDir, 100_000, 100_000, 100_000)

        // The main playback screen, by its route, plays back today of the camera.
        val livePage = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The route starts the screen from livePage, but Robolectric only records that start, so
        // the intent is caught and the screen is built by hand below.
        ARouter.getInstance().build("/playback/main")
            .withParcelableArrayList("com.hikvision.hikconnect.EXTRA_CAMERA_LIST", arrayListOf(SimpleDeviceCameraPair(serial, 1)))
            .navigation(livePage)
        var playbackIntent: Intent? = null
        // Polls up to 100 rounds, running main-thread work and sleeping 20 ms each time, because
        // the start may come from posted work.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            playbackIntent = shadowOf(livePage).nextStartedActivity
            if (playbackIntent != null) break
            Thread.sleep(20)
        }
        val playback = Robolectric.buildActivity(MainPlaybackActivity::class.java, playbackIntent).setup().get()
        // The selected window's source, whose search status shows when the day's records have
        // arrived.
        val source = playback.timeBarPlaybackFragment.selectedController!!.getPlaySource() as PlaybackSource
        // Up to 200 rounds: the search talks to the loopback server off the main thread, so the
        // sleep gives it time and idle() delivers its result.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (source.searchStatus.value == PlaybackSource.SEARCH_STATUS_SUCCESS) break
            Thread.sleep(20)
        }

        // Its download button opens the download page at the play time (the start of the day).
        playback.findViewById<View>(R.id.download_btn).performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once.
        val intent = shadowOf(playback).nextStartedActivity
        assertEquals(PlaybackDownloadActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(PlaybackDownloadActivity::class.java, intent).setup().get()
        // Starts the download; progress and completion come back through posted main-thread work,
        // hence the wait below.
        activity.findViewById<ProgressButton>(R.id.download_btn).performClick()
        val done = activity.findViewById<TextView>(R.id.tv_download_success)
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done.visibility == View.VISIBLE) break
            Thread.sleep(20)
        }

        // If the wait ran out, the test fails here rather than inside the loop.
        assertEquals(View.VISIBLE, done.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.download_result_tip).visibility)
        // 10 s before midnight is the day before, so the span starts at midnight.
        val file = File(MediaDownloadManager.albumDir(), "${serial}_1_${at(0).timeInMillis}.mp4")
        assertTrue(file.isFile)
        // The album grid reads the clip's download state (3: finished) from its task, by the file's path.
        assertEquals(3, DownloadHelper.instance.getTask(file.absolutePath)!!.state)
    }

    @Test
    fun lessThan150MbFreeStopsTheDownload() {
        val activity = openPage(1000) // 1000 blocks of 4 KB
        activity.findViewById<ProgressButton>(R.id.download_btn).performClick()
        // A single idle runs the work the click posted; no server is running in this test.
        shadowOf(Looper.getMainLooper()).idle()

        // The most recent alert dialog shown, which should be the low-space error.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.download_failed_space), shadowOf(dialog).message.toString())
        // When the space check fails, no download task is left queued.
        assertFalse(MediaDownloadManager.hasDownloadingTask())
        // The success text stays hidden when the download never starts.
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.tv_download_success).visibility)
    }
}
