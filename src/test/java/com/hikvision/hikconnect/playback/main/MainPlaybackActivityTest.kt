/*
 * Checks how the main playback screen responds to device status events posted on the default
 * EventBus. open goes through the route from a plain activity, catches the started intent, builds
 * the screen and runs its posted work. The tests then post events and check which dialogs are
 * shown and whether the screen finishes. Screens built by earlier tests may stay subscribed, so
 * the dialog-count test uses a device that no other test plays.
 */
package com.hikvision.hikconnect.playback.main

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.playback.arouter.PlaybackServiceImpl
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.DeviceStatusEvent

/** The main playback screen, opened by its route from the live title bar with a camera list. */
@RunWith(RobolectricTestRunner::class)
class MainPlaybackActivityTest {

    private val serial = "E12345678"

    /**
     * Defaults to camera 1 of serial; a caller may pass several cameras.
     */
    private fun open(cameras: ArrayList<SimpleDeviceCameraPair> = arrayListOf(SimpleDeviceCameraPair(serial, 1))): MainPlaybackActivity {
        val livePage = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/playback/main")
            .withParcelableArrayList(
                "com.hikvision.hikconnect.EXTRA_CAMERA_LIST",
                cameras
            )
            .navigation(livePage)
        var intent: Intent? = null
        // Up to 100 rounds of idling and 20 ms sleeps, until the route's start is recorded.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(livePage).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        assertNotNull("the route opened no screen", intent)
        val activity = Robolectric.buildActivity(MainPlaybackActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun disablingThePlayedDeviceMutesPlaybackAndLeaves() {
        val activity = open()
        // The time bar page is the page shown.
        assertTrue(activity.currentFragment === activity.timeBarPlaybackFragment)
        assertEquals(serial, activity.timeBarPlaybackFragment.cameraList.single().deviceSerial)

        // A status event with false for this serial.
        EventBus.getDefault().post(DeviceStatusEvent(false, listOf(serial)))
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Confirming the dialog finishes the screen and turns playback sound off.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertTrue(PlaybackServiceImpl.isPlaybackMute(activity))
    }

    @Test
    fun anotherDevicesEventLeavesPlaybackOpen() {
        val activity = open()
        EventBus.getDefault().post(DeviceStatusEvent(false, listOf("OTHER0001")))
        // A true event for the played device shows no dialog either.
        EventBus.getDefault().post(DeviceStatusEvent(true, listOf(serial)))
        shadowOf(Looper.getMainLooper()).idle()

        // No dialog is shown at all in this test.
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun twoPlayedCamerasOfTheDisabledDeviceShowOneDialog() {
        // a device no other test plays, so the screens those tests leave subscribed do not answer
        val device = "MP0000002"
        open(arrayListOf(SimpleDeviceCameraPair(device, 1), SimpleDeviceCameraPair(device, 2)))
        // Counted beforehand, since dialogs from earlier screens may already be in the list.
        val before = ShadowDialog.getShownDialogs().size
        EventBus.getDefault().post(DeviceStatusEvent(false, listOf(device)))
        shadowOf(Looper.getMainLooper()).idle()
        // Two cameras of one device give one dialog, not two.
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size)
    }
}
