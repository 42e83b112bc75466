/*
 * Tests the health monitoring device list fragment with devices saved straight into DeviceManager
 * and company names placed in ServiceDataCache; no server is involved. The fragment is added to a
 * bare AppCompatActivity and the main looper is idled. The test then checks the adapter count and
 * the bound rows. Teardown removes the three serials and clears the cache, so later tests start
 * from an empty state.
 */
package com.hikvision.hikconnect.convergence.page.service.detail.healthmonitor

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.R
import unnamed.ServiceDataCache

@RunWith(RobolectricTestRunner::class)
class HealthMonitoringDeviceListFragmentTest {

    /**
     * Builds a DeviceInfoExt, sets its serial, name and health check flag, and saves it so the
     * fragment can find it in DeviceManager.
     */
    private fun device(serial: String, name: String?, health: Boolean) = DeviceInfoExt().apply {
        deviceInfo.deviceSerial = serial
        deviceInfo.name = name
        deviceInfoEx.setHealthCheckEnable(health)
        DeviceManager.saveDevice(this)
    }

    @After
    fun clear() {
        listOf("H1", "H2", "N1").forEach { DeviceManager.removeDevice(it) }
        ServiceDataCache.dataEntities.clear()
    }

    /** The tab lists the devices under health monitoring, with the companies the SaaS data names. */
    @Test
    fun healthMonitoringDeviceListJob() {
        // Two devices have health check on and one has it off; only H1 and H2 should be listed,
        // which is why itemCount is expected to be 2.
        device("H1", "Gate", true)
        device("H2", null, true)
        device("N1", "Hall", false)
        // Only H1 gets SaaS data, so the test can compare a row that has company names with one
        // that has none.
        ServiceDataCache.dataEntities.add(SaasDeviceInfoResp.DataEntity().apply {
            deviceSerial = "H1"; companyName = "Provider"; arcCompanyName = "ARC"
        })

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = HealthMonitoringDeviceListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // commitNow builds the fragment's view synchronously, and idling then runs whatever the
        // fragment posted to the main looper while loading.
        ShadowLooper.idleMainLooper()

        val pull = fragment.requireView().findViewById<PullToRefreshRecyclerView>(R.id.rv_service_device_list)
        val list = pull.refreshableView as RecyclerView
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.trust_more_device_tv).visibility)
        assertFalse(pull.isRefreshing)
        assertEquals(2, list.adapter!!.itemCount)

        // A RecyclerView creates no view holders until it is measured and laid out, so the list
        // gets a fixed 1080 by 1920 size before any rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Gate", first.findViewById<TextView>(R.id.service_device_name).text.toString())
        assertEquals("Provider", first.findViewById<TextView>(R.id.service_device_company).text.toString())
        assertEquals("ARC", first.findViewById<TextView>(R.id.service_device_arc_company).text.toString())
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        // H2 was saved with a null name, and its row shows the serial in its place. With no SaaS
        // entry for H2, its company text is gone.
        assertEquals("H2", second.findViewById<TextView>(R.id.service_device_name).text.toString())
        assertEquals(View.GONE, second.findViewById<View>(R.id.service_device_company).visibility)
    }
}
