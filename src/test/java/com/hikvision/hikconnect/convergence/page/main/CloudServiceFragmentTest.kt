package com.hikvision.hikconnect.convergence.page.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp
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

    private val server = LoopbackServer { key ->
        if (key == CHANNELS) """{"errorCode":"0","data":[
            {"deviceSerial":"C1","channelNo":2,"status":2,"packageName":"Plan B","planType":1,"days":30},
            {"deviceSerial":"C1","channelNo":1,"status":1,"packageName":"Plan A","planType":0,"days":7},
            {"deviceSerial":"GONE","channelNo":1,"status":1,"packageName":"Plan C"}]}"""
        else """{"errorCode":"0"}"""
    }.begin()

    @Before
    fun pointAtServer() = AppContextHolder.getInstance().applyServerUrl(server.baseUrl)

    @After
    fun stop() {
        server.stop()
        RetrofitFactory.clientCache.clear()
        ServiceDataCache.dataEntities.clear()
        DeviceManager.removeDevice("C1")
    }

    /** J040: the main screen's service tab (the convergence service's SaaS page) lists the account's cloud storage channels under their devices. */
    @Test
    fun cloudStorageChannelListJob() {
        DeviceManager.saveDevice(DeviceInfoExt().apply { deviceInfo.deviceSerial = "C1"; deviceInfo.name = "Shop" })
        DeviceManager.saveCameras("C1", listOf(CameraInfoExt("C1", 1).apply { cameraName = "Door" },
            CameraInfoExt("C1", 2).apply { cameraName = "Till" }))
        ServiceDataCache.dataEntities.add(SaasDeviceInfoResp.DataEntity().apply { deviceSerial = "C1"; companyName = "Acme" })

        val main = Robolectric.buildActivity(MainTabActivity::class.java,
            Intent().putExtra(MainTabActivity.INTENT_TAB_TYPE, MainTabActivity.TAB_SERVICE)).setup().get()
        val tab = main.supportFragmentManager.findFragmentByTag("tab_${MainTabActivity.TAB_SERVICE}")!!
        shadowOf(Looper.getMainLooper()).idle()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.cloud_channel_list)
        val end = System.currentTimeMillis() + 5000
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertTrue(server.requests.any { it.key == CHANNELS })
        // the device the account no longer holds is left out
        assertEquals(3, list.adapter!!.itemCount)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        fun text(position: Int, id: Int) = row(position).findViewById<TextView>(id).text.toString()
        assertEquals("Shop", text(0, R.id.item_device_name_textview))
        assertEquals("Service provider: Acme", text(0, R.id.item_company_des_textview))
        assertEquals("Door", text(1, R.id.item_camera_name_textview))
        assertEquals("Plan A", text(1, R.id.tv_service_pack_type))
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.service_pack_status_tv).visibility)
        assertEquals("Till", text(2, R.id.item_camera_name_textview))
        // the expired plan shows its state
        assertEquals(View.VISIBLE, row(2).findViewById<View>(R.id.service_pack_status_tv).visibility)
    }

    private companion object {
        const val CHANNELS = "POST /customer/proxy/customer/device/v1/account/box/channel"
    }
}
