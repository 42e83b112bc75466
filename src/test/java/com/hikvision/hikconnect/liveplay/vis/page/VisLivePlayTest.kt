/*
 * Robolectric tests of the VIS live page for a two-camera device. openVisPage saves the device and
 * both cameras in DeviceManager, then asks LivePlayService to play the device from a plain caller
 * activity. It checks that the started intent targets VisLivePlayActivity and builds that activity
 * from the intent. Each test then drives the page and idles the main looper after every scroll or
 * click, so that pending work runs before the assertions. tearDown removes the saved device by the
 * shared serial.
 */
package com.hikvision.hikconnect.liveplay.vis.page

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.vis.component.scrollhint.page.ScrollHintFragment
import com.hikvision.hikconnect.playui.base.page.ScrollPlayLayout
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R
import unnamed.VoiceSettings
import java.time.Duration

/**
 * VIS live page: the cameras of a video intercom device open in the VIS page through LivePlayService;
 * its title names the camera shown and its index, a scroll to the next camera plays that one and the title
 * follows; the scroll hint shows over several cameras until the user dismisses it for the device.
 */
@RunWith(RobolectricTestRunner::class)
class VisLivePlayTest {

    /**
     * The same value serves as the saved device's serial and its cameras' serial, and tearDown
     * removes the device under it, so it must match what open() saves.
     */
    private val serial = "V10293847"

    @After
    fun tearDown() {
        // Removing the device after each test stops a later open() from finding fields or cameras
        // left by an earlier test.
        DeviceManager.removeDevice(serial)
    }

    private fun open() = openVisPage(serial)

    @Test
    fun scrollingToTheNextCameraPlaysItAndTheTitleFollows() {
        val activity = open()
        // The !! makes the test fail at once if the page fragment did not attach to the activity.
        val page = activity.visFragment!!
        val title = activity.findViewById<TextView>(R.id.title_tv)
        val index = activity.findViewById<TextView>(R.id.page_index_tv)
        // Camera 1, "Gate", is the first page, so the title shows its name and the index reads
        // position over total, 1/2.
        assertEquals("Gate", title.text.toString())
        assertEquals("1/2", index.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.live_more_layout).visibility)

        // selectPage counts from zero, so page 1 is the second camera, Lobby. Idling 200 ms lets
        // the page change and its follow-up updates run before the checks.
        activity.findViewById<ScrollPlayLayout>(R.id.play_layout).selectPage(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        // There is one controller per camera in page order: after the switch the second is
        // selected and the first has stopped playing.
        assertSame(page.playControllers[1], page.selectedController)
        assertFalse(page.playControllers[0].isPlaying())
        assertEquals("Lobby", title.text.toString())
        assertEquals("2/2", index.text.toString())
    }

    @Test
    fun dismissedScrollHintStaysHiddenForTheDevice() {
        val activity = open()
        // single() fails if the hint fragment is missing or was added more than once.
        val hint = activity.visFragment!!.childFragmentManager.fragments.filterIsInstance<ScrollHintFragment>().single()
        // A click on the hint's root layout dismisses it; idle() drains the main looper so the
        // removal has finished before the checks.
        hint.requireView().findViewById<View>(R.id.scroll_parent_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(hint.isAdded)
        // The dismissal is stored per device in VoiceSettings, and the false isFrameHint is what
        // keeps the hint off the next page for this serial.
        assertFalse(VoiceSettings.forDevice(serial).isFrameHint())
        activity.finish()
        // Reopening saves the device afresh and builds a new activity, so only the stored
        // per-device flag can keep the hint away.
        val again = open()
        assertTrue(again.visFragment!!.childFragmentManager.fragments.none { it is ScrollHintFragment })
    }
}

/**
 * Opens the VIS page of a two-camera intercom device [serial] ([setUp] adds to the device) as the program does,
 * through LivePlayService.
 */
internal fun openVisPage(serial: String, setUp: DeviceInfoExt.() -> Unit = {}): VisLivePlayActivity {
    // Each call starts from a new DeviceInfoExt. setUp runs after the base fields, so a caller can
    // override them as well as add support flags.
    val device = DeviceInfoExt()
    device.deviceInfo.deviceSerial = serial
    device.deviceInfo.deviceType = "DS-KH6320-WTE1"
    device.deviceInfo.status = 1
    device.setUp()
    DeviceManager.saveDevice(device)
    DeviceManager.saveCameras(serial, listOf(
        CameraInfoExt(serial, 1).apply { status = 1; cameraName = "Gate" },
        CameraInfoExt(serial, 2).apply { status = 1; cameraName = "Lobby" }
    ))
    // A bare Activity is only the context the service starts from; its shadow records the started
    // intent instead of launching it.
    val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    ARouter.getInstance().navigation(LivePlayService::class.java).playLiveSingle(caller, DeviceInfoEx(device), false, 0)
    // nextStartedActivity takes the first recorded start off the shadow's queue, or returns null
    // when the service started nothing.
    val intent: Intent? = shadowOf(caller).nextStartedActivity
    assertNotNull("the service opened no screen", intent)
    assertEquals(VisLivePlayActivity::class.java.name, intent!!.component!!.className)
    // The activity is built from the exact intent the service produced, so its extras arrive as
    // the app passes them. Idling 200 ms lets delayed setup run before callers read views.
    val activity = Robolectric.buildActivity(VisLivePlayActivity::class.java, intent).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    return activity
}
