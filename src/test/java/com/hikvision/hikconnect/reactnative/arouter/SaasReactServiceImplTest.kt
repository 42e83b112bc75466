/*
 * Checks the intents SaasReactService builds when it opens React Native pages for hosting devices.
 * The service is fetched by its ARouter route and called with a plain Robolectric activity, and
 * the started intent is read back through the shadow. The first test saves two devices in
 * DeviceManager and expects both in the devicesExtra JSON. The second test changes the default
 * time zone to check the zone extra. tearDown restores the zone, the guide flag in
 * HcReactNativeBaseBizModule and the saved devices, because all three are process-wide.
 */
package com.hikvision.hikconnect.reactnative.arouter

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.reactnative.activity.HCBaseReactActivity
import com.hikvision.hikconnect.reactnative.bridge.HcReactNativeBaseBizModule
import com.hikvision.hikconnect.sdk.arouter.reactnative.SaasReactService
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.ys.devicemgr.DeviceManager
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SaasReactServiceImplTest {

    /**
     * Taken when the test instance is created, before any test changes the default, so tearDown
     * can put it back.
     */
    private val zone: TimeZone = TimeZone.getDefault()

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        // Reset after every test so that a flag left true does not carry into the next test.
        HcReactNativeBaseBizModule.setFromConvergenceGuidePage(false)
        DeviceManager.removeDevice("S200")
        DeviceManager.removeDevice("S201")
    }

    private fun service() =
        ARouter.getInstance().build("/reactnative/saas/service").navigation() as SaasReactService

    @Test
    fun saasServiceOpensTheHostingPolicyPageWithThePhonesDevices() {
        DeviceManager.saveDevice(DeviceInfoExt().apply {
            deviceInfo.deviceSerial = "S200"
            deviceInfo.name = "Hall"
            // The test expects supportLightWeightProtocol = 4 to turn axPro129 on. S201 keeps the
            // default and must report false.
            deviceSupport.supportLightWeightProtocol = 4
        })
        DeviceManager.saveDevice(DeviceInfoExt().apply {
            deviceInfo.deviceSerial = "S201"
            deviceInfo.name = "Yard"
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Passes siteId "site-7" and a first boolean that must come back as isCIEdit true. The
        // device list is read from DeviceManager, not taken from the arguments.
        service().toModifyDevicePolicy(activity, "site-7", true, false)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(HCBaseReactActivity::class.java.name, intent.component?.className)
        assertEquals("HCOverseaSAAS", intent.getStringExtra(HCBaseReactActivity.EXTRA_BIZ))
        assertEquals("overseaChooseDevice", intent.getStringExtra(HCBaseReactActivity.EXTRA_ENTRY))
        assertEquals("site-7", intent.getStringExtra("siteId"))
        assertTrue(intent.getBooleanExtra("isCIEdit", false))
        // devicesExtra is a JSON array string. The test requires S200 at index 0 and S201 at index
        // 1, the order in which they were saved.
        val devices = JSONArray(intent.getStringExtra("devicesExtra"))
        assertEquals(2, devices.length())
        assertEquals("S200", devices.getJSONObject(0).getString("deviceSerial"))
        assertEquals("Hall", devices.getJSONObject(0).getString("deviceName"))
        assertTrue(devices.getJSONObject(0).getBoolean("axPro129"))
        assertEquals(false, devices.getJSONObject(1).getBoolean("axPro129"))
    }

    @Test
    fun hostingFromTheGuideSendsTheDeviceTypeTheZoneHourAndTheGuideFlag() {
        // A half-hour offset shows that only the hour part is sent: GMT+05:30 is expected to
        // arrive as GMT+05.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        service().toHostingDevicePageFromGuide(activity, "S300", DeviceModel.AXIOM2)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("DevicePermissionSetting", intent.getStringExtra(HCBaseReactActivity.EXTRA_ENTRY))
        val device = JSONObject(intent.getStringExtra("deviceInfo")!!)
        assertEquals("S300", device.getString("serialNo"))
        // DeviceModel.AXIOM2 is expected to arrive as the deviceType string AXIOM.
        assertEquals("AXIOM", device.getString("deviceType"))
        assertEquals("GMT+05", intent.getStringExtra("timeZone"))
        assertTrue(intent.getBooleanExtra("isFromAddProcess", false))
    }
}
