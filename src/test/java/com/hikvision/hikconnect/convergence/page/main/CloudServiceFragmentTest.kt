/*
 * Tests the service tab of MainTabActivity, which lists cloud storage channels grouped under their
 * devices, against a LoopbackServer keyed by method and path. The server answers the channel list
 * from the mutable channels field, so a test can change that JSON before opening the tab. It also
 * answers the site device records and bound installer calls, and gives every other call a bare
 * success. The app's server URL is pointed at the loopback before each test. stop clears the
 * server, the Retrofit client cache, ServiceDataCache, the saved device and
 * CloudServiceFragment.hasInstaller, all of which would otherwise outlive the test.
 */
package com.hikvision.hikconnect.convergence.page.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.AppCompatButton
import com.hikvision.hikconnect.convergence.page.cloudstorage.CloudStorageIntroActivity
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.network.core.RetrofitFactory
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
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.R
import unnamed.ServiceDataCache

@RunWith(RobolectricTestRunner::class)
class CloudServiceFragmentTest {

    /**
     * Three channels: C1 channel 2 on Plan B with status 2, which the expired-state check reads;
     * C1 channel 1 active on Plan A; and a channel on a serial not saved in DeviceManager, which
     * the list must drop.
     */
    private var channels = """[
            {"deviceSerial":"C1","channelNo":2,"status":2,"packageName":"Plan B","planType":1,"days":30},
            {"deviceSerial":"C1","channelNo":1,"status":1,"packageName":"Plan A","planType":0,"days":7},
            {"deviceSerial":"GONE","channelNo":1,"status":1,"packageName":"Plan C"}]"""

    /**
     * Built when the test class is instantiated, which JUnit does for each test, so each test gets
     * its own server and port.
     */
    private val server = LoopbackServer { key ->
        when (key) {
            // channels is read when the reply is built, so reassigning it before opening the tab
            // changes what the app receives.
            CHANNELS -> """{"errorCode":"0","data":$channels}"""
            RECORDS -> """{"errorCode":"0","data":[{"deviceSerial":"C1","companyName":"Acme"}]}"""
            BOUND_INSTALLER -> """{"errorCode":"0","data":{"id":"I7","companyName":"Acme"}}"""
            else -> """{"errorCode":"0"}"""
        }
    }.begin()

    @Before
    fun pointAtServer() = AppContextHolder.getInstance().applyServerUrl(server.baseUrl)

    @After
    fun stop() {
        server.stop()
        // Clearing the client cache makes the next test build clients for its own server URL.
        RetrofitFactory.clientCache.clear()
        ServiceDataCache.dataEntities.clear()
        DeviceManager.removeDevice("C1")
        // hasInstaller lives on the fragment's companion, so it would otherwise carry into the
        // next test.
        CloudServiceFragment.hasInstaller = false
    }

    private fun openServiceTab(): Pair<MainTabActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainTabActivity::class.java,
            Intent().putExtra(MainTabActivity.INTENT_TAB_TYPE, MainTabActivity.TAB_SERVICE)).setup().get()
        // The tab fragment is tagged "tab_" plus the tab type; the looper is drained so its view
        // and first loads run before the list is handed back.
        val tab = main.supportFragmentManager.findFragmentByTag("tab_${MainTabActivity.TAB_SERVICE}")!!
        shadowOf(Looper.getMainLooper()).idle()
        return main to tab.requireView().findViewById(R.id.cloud_channel_list)
    }

    /**
     * Drains and then sleeps, for up to five seconds, without failing on timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * The main screen's service tab (the convergence service's SaaS page) lists
     * the account's cloud storage channels under their devices, each device with the provider its records name.
     */
    @Test
    fun cloudStorageChannelListJob() {
        // The device and its two cameras are saved locally first; the row names come from here,
        // while plan data comes from the server.
        DeviceManager.saveDevice(DeviceInfoExt().apply { deviceInfo.deviceSerial = "C1"; deviceInfo.name = "Shop" })
        DeviceManager.saveCameras("C1", listOf(CameraInfoExt("C1", 1).apply { cameraName = "Door" },
            CameraInfoExt("C1", 2).apply { cameraName = "Till" }))

        val list = openServiceTab().second
        // Waits until both the adapter has rows and ServiceDataCache.deviceList is filled.
        waitFor { list.adapter!!.itemCount > 0 && ServiceDataCache.deviceList.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(server.requests.any { it.key == CHANNELS })
        // The records request carries the account's device serials in its body, here C1. The count
        // below is one device row for C1 plus its two channels.
        assertTrue(server.requests.first { it.key == RECORDS }.body.contains("C1"))
        // the device the account no longer holds is left out
        assertEquals(3, list.adapter!!.itemCount)
        // A 1080 by 4000 layout gives room for every row, so findViewHolderForAdapterPosition
        // finds each one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        fun text(position: Int, id: Int) = row(position).findViewById<TextView>(id).text.toString()
        assertEquals("Shop", text(0, R.id.item_device_name_textview))
        // The provider line uses companyName from the records reply entry for C1.
        assertEquals("Service provider: Acme", text(0, R.id.item_company_des_textview))
        // Channel 1 comes first in the rows even though the reply lists channel 2 first.
        assertEquals("Door", text(1, R.id.item_camera_name_textview))
        assertEquals("Plan A", text(1, R.id.tv_service_pack_type))
        // The active plan's status label stays hidden.
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.service_pack_status_tv).visibility)
        assertEquals("Till", text(2, R.id.item_camera_name_textview))
        // the expired plan shows its state
        assertEquals(View.VISIBLE, row(2).findViewById<View>(R.id.service_pack_status_tv).visibility)
    }

    /** An account with no cloud storage channel is shown the intro, which names its bound installer. */
    @Test
    fun cloudStorageIntroOpensForAnAccountWithoutCloudStorage() {
        // An empty channel list makes the tab start CloudStorageIntroActivity instead of showing
        // rows, and the bound installer lookup is also made.
        channels = "[]"
        val main = openServiceTab().first
        var intro: Intent? = null
        // The assignment inside the lambda keeps the started intent once it appears.
        waitFor { intro = shadowOf(main).nextStartedActivity; intro != null }

        assertEquals(CloudStorageIntroActivity::class.java.name, intro!!.component?.className)
        assertTrue(server.requests.any { it.key == BOUND_INSTALLER })
        val page = Robolectric.buildActivity(CloudStorageIntroActivity::class.java, intro).setup().get()
        assertEquals(page.getString(R.string.saas_see_my_installer),
            page.findViewById<AppCompatButton>(R.id.show_installer_btn).text.toString())
    }

    /** The service tab shows its page again after the main screen is recreated (a rotation, for example). */
    @Test
    fun serviceTabKeepsItsPageWhenRecreated() {
        // After recreate the controller holds a new activity, so the tag lookup runs on the
        // recreated fragment manager.
        val controller = Robolectric.buildActivity(MainTabActivity::class.java,
            Intent().putExtra(MainTabActivity.INTENT_TAB_TYPE, MainTabActivity.TAB_SERVICE)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = controller.get().supportFragmentManager.findFragmentByTag("tab_${MainTabActivity.TAB_SERVICE}")!!
        assertTrue(tab.requireView().findViewById<View>(R.id.cloud_channel_list) != null)
    }

    /**
     * Request keys in the form LoopbackServer records them: method, a space, then path.
     */
    private companion object {
        const val CHANNELS = "POST /customer/proxy/customer/device/v1/account/box/channel"
        const val RECORDS = "POST /customer/proxy/customer/site/device/v2/list"
        const val BOUND_INSTALLER = "POST /customer/proxy/customer/account/v1/bind/info"
    }
}
