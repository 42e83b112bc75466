package com.hikvision.hikconnect.playback.download

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.playui.base.RemoteFileSearch
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.widget.ProgressButton
import com.hikvision.hikconnect.ysplayer.api.model.playback.RemoteFileInfo
import java.io.File
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowStatFs
import unnamed.AppContextHolder
import unnamed.R

/** J087: the download page takes the span around the chosen time and downloads its video to the album. */
@RunWith(RobolectricTestRunner::class)
class PlaybackDownloadActivityTest {

    private val serial = "T12345678"

    private fun at(hour: Int, minute: Int = 0): Calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    /**
     * Opens the page the way its companion asks a launching screen to: the static inputs set, then
     * the activity started (no screen in the tree opens it yet).
     */
    private fun openPage(freeBlocks: Int): PlaybackDownloadActivity {
        val context = AppContextHolder.instance.context
        val mediaDir = context.getExternalFilesDir(null) ?: context.filesDir
        ShadowStatFs.registerStats(mediaDir, freeBlocks, freeBlocks, freeBlocks)
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        val search = RemoteFileSearch.newInstance(serial, 1, at(10).time)
        search.recordInfo(0)!!.addData(listOf(RemoteFileInfo().apply {
            fileType = 1; startTime = at(9); stopTime = at(11)
        }))
        // The camera, its day's records and the chosen play time.
        PlaybackDownloadActivity.deviceInfo = DeviceInfoEx(device)
        PlaybackDownloadActivity.cameraInfo = CameraInfoEx(CameraInfoExt(serial, 1))
        PlaybackDownloadActivity.remoteFileSearch = search
        PlaybackDownloadActivity.initialTimeMillis = at(10).timeInMillis

        return Robolectric.buildActivity(PlaybackDownloadActivity::class.java).setup().get()
    }

    @Test
    fun downloadOfTheChosenSpanIsSavedToTheAlbum() {
        val activity = openPage(100_000)
        activity.findViewById<ProgressButton>(R.id.download_btn).performClick()
        val done = activity.findViewById<TextView>(R.id.tv_download_success)
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done.visibility == View.VISIBLE) break
            Thread.sleep(20)
        }

        assertEquals(View.VISIBLE, done.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.download_result_tip).visibility)
        // The span runs from 10 s before the chosen time.
        val file = File(MediaDownloadManager.albumDir(), "${serial}_1_${at(10).timeInMillis - 10_000}.mp4")
        assertTrue(file.isFile)
    }

    @Test
    fun lessThan150MbFreeStopsTheDownload() {
        val activity = openPage(1000) // 1000 blocks of 4 KB
        activity.findViewById<ProgressButton>(R.id.download_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.download_failed_space), shadowOf(dialog).message.toString())
        assertFalse(MediaDownloadManager.hasDownloadingTask())
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.tv_download_success).visibility)
    }
}
