/*
 * Opens the main live screen for one camera through the live play service and works its title bar
 * and its "more" dialog. It covers the playback and home items, and what a shared camera without
 * playback permission gets instead. openLive stores the device and camera, replays the started
 * intent into MainLivePlayActivity and advances the looper. pickMore clicks the more button, takes
 * the latest dialog and clicks one item in it. The playback start is awaited with awaitStarted,
 * while the home start is read directly.
 */
package com.hikvision.hikconnect.liveplay.main.component.title

import android.content.Intent
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayActivity
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.playback.main.MainPlaybackActivity
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowToast
import unnamed.R
import java.time.Duration

/** The main live page's title bar (camera name, "more" menu to playback and home). */
@RunWith(RobolectricTestRunner::class)
class LiveTitleTest {

    private val serial = "E23456789"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    private fun openLive(shared: Boolean): MainLivePlayActivity {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.name = "Yard"
        device.deviceInfo.status = 1
        DeviceManager.saveDevice(device)
        val camera = CameraInfoExt(serial, 1).apply {
            status = 1
            cameraName = "Yard camera"
            isSharing = shared
            // A shared camera gets playback permission 0 and an own camera gets 1; the refusal
            // test relies on this difference.
            remotePlayPermission = if (shared) 0 else 1
        }
        DeviceManager.saveCameras(serial, listOf(camera))

        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ARouter.getInstance().navigation(LivePlayService::class.java).openLiveView(caller, serial, 1)
        val intent: Intent? = shadowOf(caller).nextStartedActivity
        assertNotNull("the service opened no screen", intent)
        val activity = Robolectric.buildActivity(MainLivePlayActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return activity
    }

    private fun pickMore(activity: MainLivePlayActivity, item: Int) {
        activity.findViewById<ImageButton>(R.id.live_more).performClick()
        ShadowLooper.idleMainLooper()
        // getLatestDialog returns the most recently shown dialog, so each pickMore call acts on
        // the menu it just opened.
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull("no more menu", dialog)
        dialog.findViewById<android.view.View>(item).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * A routed page opens only after the router's interceptors have run on its worker thread, which
     * then posts the start to the main looper: wait for it (a loaded machine may take a while).
     */
    private fun awaitStarted(activity: MainLivePlayActivity): Intent {
        // The wait is bounded by 10 seconds of wall time. Each round drains the main looper, takes
        // any started activity, and otherwise sleeps 10 ms so the router's worker thread can post.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            ShadowLooper.idleMainLooper()
            shadowOf(activity).nextStartedActivity?.let { return it }
            // Fails the test once the deadline passes instead of looping forever.
            assertTrue("no screen opened", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    @Test
    fun titleShowsTheCameraAndMoreOpensPlaybackAndHome() {
        val activity = openLive(shared = false)
        val title = activity.findViewById<TitleBar>(R.id.portrait_title_bar)
        assertEquals("Yard camera", title.title)

        pickMore(activity, R.id.live_more_playback)
        val playback = awaitStarted(activity)
        assertEquals(MainPlaybackActivity::class.java.name, playback.component?.className)
        // The extra key is spelled out as a string here, whereas LivePlayServiceTest reads the
        // live screen's list through MainLivePlayFragment.EXTRA_CAMERA_LIST.
        val pairs = playback.getParcelableArrayListExtra<SimpleDeviceCameraPair>("com.hikvision.hikconnect.EXTRA_CAMERA_LIST")!!
        assertEquals(serial, pairs.single().deviceSerial)
        assertEquals(1, pairs.single().channelNo)

        pickMore(activity, R.id.live_more_home)
        // The home item's start is read without waiting, so the test expects it to be started on
        // the main thread after one idle, with no router thread involved.
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(MainTabActivity::class.java.name, home.component?.className)
        assertEquals(0, home.getIntExtra("intent_tab_type", -1))
    }

    @Test
    fun sharedCameraWithoutPlaybackPermissionIsRefused() {
        val activity = openLive(shared = true)
        pickMore(activity, R.id.live_more_playback)
        // Nothing is started; a toast with the no-playback-permission text is shown instead.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.no_playback_permission), ShadowToast.getTextOfLatestToast())
        // A shared camera cannot be shared on.
        val dialog = ShadowDialog.getLatestDialog()
        // The menu is still the latest dialog, and its share item is hidden for a shared camera.
        assertEquals(android.view.View.GONE, dialog.findViewById<TextView>(R.id.live_more_share).visibility)
    }
}
