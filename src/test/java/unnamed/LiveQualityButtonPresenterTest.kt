package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayActivity
import com.hikvision.hikconnect.playui.base.page.ScrollPlayLayout
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * J083 (live quality button, BaseButtonPresenter): no page of this tree places the play-page form of the
 * button yet, so the test builds it on the component of a play page opened by LivePlayService (the VIS
 * page). It follows the selected window's camera: enabled while that camera plays online, disabled (still
 * shown) for an offline camera once the user scrolls to it.
 */
@RunWith(RobolectricTestRunner::class)
class LiveQualityButtonPresenterTest {

    private val serial = "V20394851"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun buttonFollowsTheSelectedCameraOfThePlayPage() {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.deviceType = "DS-KH6320-WTE1"
        device.deviceInfo.status = 1
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(
            CameraInfoExt(serial, 1).apply { status = 1; cameraName = "Gate" },
            CameraInfoExt(serial, 2).apply { status = 2; cameraName = "Lobby" }
        ))
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().navigation(LivePlayService::class.java).playLiveSingle(caller, DeviceInfoEx(device), false, 0)
        val intent: Intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(VisLivePlayActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val page = activity.visFragment!!

        val button = LiveQualityButtonPresenter(page.playComponent).getView(activity, 0)
        assertEquals(R.id.main_live_quality_operation_id, button.id)
        assertEquals(View.VISIBLE, button.visibility)
        assertTrue(button.isEnabled)

        activity.findViewById<ScrollPlayLayout>(R.id.play_layout).selectPage(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        assertEquals(View.VISIBLE, button.visibility)
        assertFalse(button.isEnabled)
    }
}
