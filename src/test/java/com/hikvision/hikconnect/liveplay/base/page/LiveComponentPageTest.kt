/*
 * Opens the main live screen on two cameras of one stored device through the live play service,
 * then checks that the title bar and the quality page act on whichever play window is selected.
 * The device and its cameras are saved in DeviceManager first. The intent the service starts from
 * a plain caller activity is then replayed into a MainLivePlayActivity, and the main looper is
 * advanced so the windows exist before the test taps them. tearDown removes the device so later
 * tests start without it.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.liveplay.base.component.quality.page.QualityFragment
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayActivity
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.R
import java.time.Duration

/** The live page's component pages follow the window the user selects (title, quality page's controller). */
@RunWith(RobolectricTestRunner::class)
class LiveComponentPageTest {

    private val serial = "C11223344"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun componentPagesFollowTheSelectedWindow() {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.name = "Hall"
        device.deviceInfo.status = 1
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(
            CameraInfoExt(serial, 1).apply { status = 1; cameraName = "Door" },
            CameraInfoExt(serial, 2).apply { status = 1; cameraName = "Stairs" }
        ))
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ARouter.getInstance().navigation(LivePlayService::class.java).startLivePlay(
            caller, arrayListOf(SimpleDeviceCameraPair(serial, 1), SimpleDeviceCameraPair(serial, 2)), false, 0)
        val intent: Intent? = shadowOf(caller).nextStartedActivity
        assertNotNull(intent)
        val activity = Robolectric.buildActivity(MainLivePlayActivity::class.java, intent).setup().get()
        // Advancing the main looper by 200 ms lets the page's posted setup run; the title is only
        // read after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val fragment = activity.liveFragment!!
        val title = activity.findViewById<TitleBar>(R.id.portrait_title_bar)
        assertEquals("Door", title.title)

        // The second window is tapped: the title and the quality page now work on it.
        val (first, second) = fragment.groupView.playViews
        // Selects the second window by a click. Idling the looper then lets the posted title and
        // selection updates run before they are asserted.
        second.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Stairs", title.title)
        assertTrue(second.isSelected && !first.isSelected)

        activity.findViewById<ImageButton>(R.id.main_live_quality_operation_id).performClick()
        ShadowLooper.idleMainLooper()
        // single() fails if the quality button added no QualityFragment or added more than one.
        val page = fragment.childFragmentManager.fragments.filterIsInstance<QualityFragment>().single()
        page.requireView().findViewById<View>(R.id.quality_super_hd).performClick()
        ShadowLooper.idleMainLooper()
        val (window1, window2) = fragment.playControllers
        // Only the selected second window moves to level 3. The first keeps level 2, the level a
        // window starts at in LiveQualityTest.
        assertEquals(3, window2.playbackInfo.videoInfo.videoLevel)
        assertEquals(2, window1.playbackInfo.videoInfo.videoLevel)
    }
}
