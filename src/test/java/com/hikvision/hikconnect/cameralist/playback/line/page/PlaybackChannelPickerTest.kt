/*
 * Opens the playback channel picker through its ARouter route with a day and a creation flag. It
 * checks that a checked channel enables confirm, counts in the title, and is returned together
 * with the start of that day. Robolectric records the activity that the route starts instead of
 * launching it. The test therefore reads the recorded intent, builds
 * PlaybackLineChannelListActivity from it, clicks a channel box and confirms. It then reads the
 * result intent.
 */
package com.hikvision.hikconnect.cameralist.playback.line.page

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.cameralist.home.deviceListShown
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
import org.robolectric.shadows.ShadowLooper
import unnamed.R
import java.util.Calendar

/** The playback channel picker, opened by its route, hands the checked channels and the day's start back. */
@RunWith(RobolectricTestRunner::class)
class PlaybackChannelPickerTest {

    /**
     * The one recorder serial saved for the test and removed in tearDown.
     */
    private val serial = "D23456789"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    private fun saveRecorder() {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.name = "Recorder"
        device.deviceInfo.status = 1
        DeviceManager.saveDevice(device)
        // The two cameras become the two boxes of the recorder's row, channel 1 first.
        DeviceManager.saveCameras(serial, listOf(
            CameraInfoExt(serial, 1).apply { status = 1; cameraName = "Gate" },
            CameraInfoExt(serial, 2).apply { status = 1; cameraName = "Yard" }
        ))
    }

    /**
     * Idles the main looper up to 100 times with 20 ms pauses and returns quietly on timeout, so
     * the caller asserts afterwards.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun playbackPickerReturnsCheckedChannelsAndDayStart() {
        saveRecorder()
        // A time in the middle of the day, 14:30:00; the expected start below is the same day at
        // 00:00:00.000, which shows the picker drops the time of day, milliseconds included.
        val day = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 5, 14, 30, 0) }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // navigation(caller) starts the route's activity from the caller, so the started intent,
        // with both extras, is recorded on the caller's shadow.
        ARouter.getInstance().build("/cameralist/playbackItemListActivity")
            .withSerializable("com.hikvision.hikconnect.EXTRA_PLAYBACK_DATE", day)
            .withBoolean("isCreatedPlayback", true)
            .navigation(caller)
        var intent: Intent? = null
        idleUntil { shadowOf(caller).nextStartedActivity?.also { intent = it } != null }
        assertNotNull("the route opened no screen", intent)

        val activity = Robolectric.buildActivity(PlaybackLineChannelListActivity::class.java, intent).setup().get()
        val list = deviceListShown(activity, R.id.cameralist_rv)
        val row = list.getChildAt(0)
        val channels = row.findViewById<LinearLayout>(R.id.picker_channel_layout)
        assertEquals(2, channels.childCount)
        val confirm = activity.findViewById<Button>(R.id.picker_confirm_btn)
        // Confirm stays disabled while no channel is checked.
        assertFalse(confirm.isEnabled)

        (channels.getChildAt(1) as CheckBox).performClick()
        // The click above checked child 1, which is channel 2; idling lets the posted updates
        // reach the button and the title.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(confirm.isEnabled)
        // The title ends with the number of checked channels in parentheses.
        assertTrue(activity.findViewById<TitleBar>(R.id.title_bar).title!!.endsWith("(1)"))

        confirm.performClick()
        val result = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Only the checked channel comes back, as a device serial and channel number pair.
        val cameras = result.resultIntent.getParcelableArrayListExtra<SimpleDeviceCameraPair>("com.hikvision.hikconnect.EXTRA_CAMERA_LIST")!!
        assertEquals(1, cameras.size)
        assertEquals(serial, cameras[0].deviceSerial)
        assertEquals(2, cameras[0].channelNo)
        // The expected start is built from the same fields as the passed day, with hour, minute,
        // second and millisecond set to zero.
        val start = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 5, 0, 0, 0); set(Calendar.MILLISECOND, 0) }
        assertEquals(start.timeInMillis, result.resultIntent.getLongExtra("com.hikvision.hikconnect.EXTRA_START_TIME", 0))
    }
}
