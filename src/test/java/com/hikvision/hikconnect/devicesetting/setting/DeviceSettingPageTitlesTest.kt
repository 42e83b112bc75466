/*
 * Checks that each page the device-setting service opens starts as expected and shows its title.
 * The test saves a doorbell-category device and routes to the settings screen, so it has a real
 * activity to start pages from. It then looks the service up by its route path. Each table entry
 * runs in order: the call must start the named activity from the settings screen, and that
 * activity, built from the started intent, must stay open and show the expected title string in
 * its title bar.
 */
package com.hikvision.hikconnect.devicesetting.setting

import android.app.Activity
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.area.OldAreaDrawingActivity
import com.hikvision.hikconnect.devicesetting.deviceupgrade.UpgradeOneDeviceActivity
import com.hikvision.hikconnect.devicesetting.deviceupgrade.batch.UpgradeBatchDeviceActivity
import com.hikvision.hikconnect.devicesetting.localdevice.LocalDeviceConfigActivity
import com.hikvision.hikconnect.devicesetting.localdevice.RemoteControlActivity
import com.hikvision.hikconnect.devicesetting.modifyname.ModifyDeviceNameActivity
import com.hikvision.hikconnect.devicesetting.netupdate.NetUpdateActivity
import com.hikvision.hikconnect.devicesetting.share.ShareDeviceSettingActivity
import com.hikvision.hikconnect.devicesetting.timezone.ChooseTimeZoneActivity
import com.hikvision.hikconnect.devicesetting.wifitopo.WifiTopoActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.arouter.DeviceSettingService
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** The pages the device settings open through the device-setting service each show their title. */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingPageTitlesTest {

    /**
     * Only the serial, sub-category and online status are set; the route and every service call
     * refer to the device by the serial DT100.
     */
    private val device = DeviceInfoExt().apply {
        deviceInfo.deviceSerial = "DT100"
        deviceInfo.deviceSubCategory = "DB1"
        deviceInfo.status = 1
    }

    @After
    fun stop() {
        DeviceManager.removeDevice("DT100")
    }

    @Test
    fun deviceSettingPagesShowTheirTitles() {
        // The route carries only the serial under key_device_id; the device itself is saved here
        // first.
        DeviceManager.saveDevice(device)
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/devicesetting/device/setting").withString("key_device_id", "DT100").navigation(app)
        var intent: android.content.Intent? = null
        // Waits up to 5 s for the routed start. The assignment inside keeps each intent read,
        // because nextStartedActivity removes it.
        val end = System.currentTimeMillis() + 5000
        while (shadowOf(app).nextStartedActivity.also { intent = it } == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The settings screen is the context for every service call, so the pages' intents are
        // recorded on it, not on the application.
        val settings = Robolectric.buildActivity(DeviceSettingActivity::class.java, intent).setup().get()
        // The service is fetched by path and cast; the cast fails if that path holds another kind
        // of provider.
        val service = ARouter.getInstance().build("/devicesetting/navigate/service").navigation() as DeviceSettingService

        // Each entry pairs a service call with the activity it must start and the string resource
        // its title bar must show; the calls pass serials, request codes and ids in the form the
        // service methods take them.
        val pages = listOf<Triple<() -> Unit, Class<out Activity>, Int>>(
            Triple({ service.openDeviceInfoForResult(settings, "DT100", 1) }, ModifyDeviceNameActivity::class.java, R.string.ax2_device_name),
            Triple({ service.openWifiTopo(settings, "DT100") }, WifiTopoActivity::class.java, R.string.device_setting_wifi_topo),
            Triple({ service.openNetUpdate(settings, "DT100", 1) }, NetUpdateActivity::class.java, R.string.detail_version),
            Triple({ service.gotoChooseTimeZoneForResult(settings, 8, 2) }, ChooseTimeZoneActivity::class.java, R.string.device_setting_time_zone),
            Triple({ service.openLocalDeviceConfigForResult(settings, 5L, 3) }, LocalDeviceConfigActivity::class.java, R.string.device_setting_local_config),
            Triple({ service.openShareDeviceSetting(settings, "DT100") }, ShareDeviceSettingActivity::class.java, R.string.device_setting_shared_device),
            Triple({ service.openDeviceTimeSetting(settings, 5L) }, RemoteControlActivity::class.java, R.string.device_setting_remote_control),
            Triple({ service.openBatchUpgrade(settings) }, UpgradeBatchDeviceActivity::class.java, R.string.device_setting_batch_upgrade),
            Triple({ service.setDeviceEnabled(settings, "DT100", true) }, UpgradeOneDeviceActivity::class.java, R.string.p02_setting_device_update),
            Triple({ service.openDeviceNameEdit(settings, "DT100") }, OldAreaDrawingActivity::class.java, R.string.device_setting_detection_area)
        )
        // Entries run one at a time, each reading the next started intent right after its call. An
        // entry that starts nothing therefore fails with a NullPointerException on started instead
        // of reading another entry's page.
        for ((open, page, title) in pages) {
            open()
            val started = shadowOf(settings).nextStartedActivity
            assertEquals(page.name, started.component?.className)
            // Built through setup(), so onCreate and onResume run with the started intent's
            // extras.
            val shown = Robolectric.buildActivity(page, started).setup().get()
            // A page that finishes itself during setup fails here, named by its class.
            assertFalse(page.simpleName, shown.isFinishing)
            // The expected title is resolved through the settings screen's resources and compared
            // with the title bar's title text.
            assertEquals(page.simpleName, settings.getString(title), shown.findViewById<TitleBar>(R.id.title_bar).title)
        }
    }
}
