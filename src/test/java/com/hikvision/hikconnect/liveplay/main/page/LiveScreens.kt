/*
 * Lets the live-screen tests open MainLivePlayActivity for a saved device the way the app does.
 * openLiveScreen writes a device and a single camera to DeviceManager, then asks LivePlayService
 * to open the screen from a plain activity. It builds the activity from the intent that call
 * started.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Saves a device with one camera and opens its main live screen the way the app does, through LivePlayService. */
fun openLiveScreen(serial: String, channel: Int = 1, online: Boolean = true, setUp: DeviceInfoExt.() -> Unit = {}): MainLivePlayActivity {
    val device = DeviceInfoExt()
    device.deviceInfo.deviceSerial = serial
    device.deviceInfo.status = if (online) 1 else 2
    // Runs after serial and status are set, so a test's block can change them, or any other field,
    // before the device is saved.
    device.setUp()
    DeviceManager.saveDevice(device)
    DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, channel).apply { status = 1 }))

    val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    ARouter.getInstance().navigation(LivePlayService::class.java).openLiveView(caller, serial, channel)
    // Robolectric records the started intent instead of launching it, so null means the service
    // started nothing.
    val intent: Intent? = shadowOf(caller).nextStartedActivity
    assertNotNull("the service opened no screen", intent)
    val activity = Robolectric.buildActivity(MainLivePlayActivity::class.java, intent).setup().get()
    // Runs main-looper work posted within 200 ms of virtual time before the test looks at the
    // screen.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    return activity
}
