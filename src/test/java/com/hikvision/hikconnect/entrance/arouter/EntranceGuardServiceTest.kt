/*
 * Tests the access-control device's home-list and settings paths against a local HTTP server that
 * answers for the device. device() saves an online device under serial E10000500, gives it an
 * access-control device type and points IsapiHolder at the server; stop() clears all three. One
 * test reloads the device list and waits for the door state read from the work status. The others
 * use the home card and the settings password row and check which activity each starts and with
 * which serial.
 */
package com.hikvision.hikconnect.entrance.arouter

import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.cameralist.home.saveOnlineDevice
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.devicesetting.holder.EntrancePasswordHolder
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity
import com.hikvision.hikconnect.entrance.main.EntranceGuardMainActivity
import com.hikvision.hikconnect.entrance.main.EntranceMainActivity
import com.hikvision.hikconnect.entrance.record.EntranceDoorRecordActivity
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.sdk.arouter.EntranceGuardService
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.IsapiHolder

/** The access-control device's pages and door state, from the home list and the device settings. */
@RunWith(RobolectricTestRunner::class)
class EntranceGuardServiceTest {

    private val serial = "E10000500"
    /**
     * The work-status prefix is checked first; its doorLockStatus answer is what the reload test
     * expects to make isDoorOpened true. Door reads get an open duration of 5, and all other
     * requests get a status of 1.
     */
    private val server = LoopbackServer { key ->
        when {
            key.startsWith("GET /ISAPI/AccessControl/AcsWorkStatus") -> """{"AcsWorkStatus":{"doorLockStatus":[1]}}"""
            key.startsWith("GET /ISAPI/AccessControl/Door") -> """{"DoorParam":{"openDuration":5}}"""
            else -> """{"statusCode":1}"""
        }
    }.begin()

    @Before
    fun device() {
        IsapiHolder.baseUrl = server.baseUrl
        saveOnlineDevice(serial, "Front door")
        (DeviceManager.getDevice(serial).local() as DeviceInfoExt).deviceInfo.deviceType = "DS-K1T500"
    }

    @After
    fun stop() {
        server.stop()
        IsapiHolder.baseUrl = ""
        DeviceManager.removeDevice(serial)
    }

    /**
     * Idles the main looper every 20 ms until done holds, giving up silently after 5 s.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun homeListReloadReadsTheDoorState() {
        Robolectric.buildActivity(MainTabActivity::class.java).setup()
        // Looked up by interface through ARouter's provider lookup.
        val service = ARouter.getInstance().navigation(EntranceGuardService::class.java)

        // a pull on the list loads the devices again
        DeviceManager.getListLoader<DeviceInfoExt, CameraInfoExt>().loadDevice()

        // Waits on the service's own answer; the assertions after it check that the work-status
        // path was the one requested.
        idleUntil { service.isDoorOpened(serial) }
        assertTrue(server.requests.any { it.key == "GET /ISAPI/AccessControl/AcsWorkStatus" })
        assertTrue(service.isDoorOpened(serial))
    }

    @Test
    fun homeCardOpensTheDoorControlAndTheDoorDetail() {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // The home list is the fragment tagged tab_0 of the main screen; the cast fails if another
        // fragment holds that tag.
        val home = main.supportFragmentManager.findFragmentByTag("tab_0") as BaseChannelListFragment
        val device = (DeviceManager.getDevice(serial).local() as DeviceInfoExt).deviceInfoEx

        home.openEntranceGuard(device)
        // Each start is read from the main activity right after its call. Reading removes it, so
        // the second read sees only the detail page.
        val control = shadowOf(main).nextStartedActivity
        assertEquals(EntranceGuardMainActivity::class.java.name, control.component!!.className)
        // The door control screen gets the serial under the full EXTRA_DEVICE_ID key.
        assertEquals(serial, control.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID"))

        home.openEntranceGuardDetail(device)
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(EntranceMainActivity::class.java.name, detail.component!!.className)
        // The detail screen is built from the intent to check that it reads the serial into
        // deviceSerial.
        val page = Robolectric.buildActivity(EntranceMainActivity::class.java, detail).setup().get()
        assertEquals(serial, page.deviceSerial)
    }

    @Test
    fun doorPasswordRowOfTheSettingsOpensTheDoorRecords() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/devicesetting/device/setting").withString("key_device_id", serial).navigation(app)
        var intent: Intent? = null
        // The block's last expression is the condition; the assignment keeps the intent that was
        // read.
        idleUntil { intent = shadowOf(app).nextStartedActivity; intent != null }
        val settings = Robolectric.buildActivity(DeviceSettingActivity::class.java, intent).setup().get()
        // The settings screen must have built exactly one entrance password row for this device.
        val row = settings.holders.filterIsInstance<EntrancePasswordHolder>().single()

        row.containerView.performClick()

        // The click starts the records page straight from the settings screen, so no wait is
        // needed.
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(EntranceDoorRecordActivity::class.java.name, started.component!!.className)
        val records = Robolectric.buildActivity(EntranceDoorRecordActivity::class.java, started).setup().get()
        assertEquals(serial, records.deviceSerial)
    }
}
