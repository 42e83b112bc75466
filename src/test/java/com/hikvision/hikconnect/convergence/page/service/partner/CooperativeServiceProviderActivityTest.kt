/*
 * Tests the cooperative service provider page. The intent carries a group id and a group name, and
 * the page posts to the site device list path on the loopback server. The reply's two devices
 * become a header row followed by two device rows. The test waits on the activity's items list,
 * then checks the request key, the row types and ids, and the icons and layouts bound in the
 * laid-out RecyclerView.
 */
package com.hikvision.hikconnect.convergence.page.service.partner

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class CooperativeServiceProviderActivityTest {

    /**
     * D1 has cloudStorage and two permanent policies with status 1. D2 has one type 3 policy with
     * timeType 0 and surplusTime 5400000 ms, which is 90 minutes, the figure noted at the replay
     * check.
     */
    private val server = LoopbackServer {
        """{"errorCode":"0","data":[
            {"deviceSerial":"D1","deviceName":"Front door","deviceCategory":8,"cloudStorage":true,
             "policys":[{"type":0,"status":1,"timeType":-1},{"type":2,"status":1,"timeType":-1}]},
            {"deviceSerial":"D2","deviceCategory":1,"policys":[{"type":3,"status":1,"timeType":0,"surplusTime":5400000}]}]}"""
    }.begin()

    @Before
    fun pointAtServer() = AppContextHolder.getInstance().applyServerUrl(server.baseUrl)

    @After
    fun stop() {
        server.stop()
        RetrofitFactory.clientCache.clear()
    }

    /** The site's devices shared with partners, as the service provider page opens them, under the site header. */
    @Test
    fun cooperativeServiceListJob() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CooperativeServiceProviderActivity::class.java)
            .putExtra("group_id_key", "g1")
            .putExtra("group_name_key", "Site one")
        val activity = Robolectric.buildActivity(CooperativeServiceProviderActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 5000
        // Polls for up to five seconds until the reply has filled items; idling the looper
        // delivers results that were posted back to the main thread.
        while (activity.items.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        // The group id from the intent appears in the path, and single() also asserts that exactly
        // one request was made.
        assertEquals("POST /customer/proxy/customer/site/g1/device/v2/list", server.requests.single().key)
        assertEquals(listOf(CooperativeServiceAdapter.ViewType.Top, CooperativeServiceAdapter.ViewType.Center,
            CooperativeServiceAdapter.ViewType.Bottom), activity.items.map { it.viewType })
        // The header row has an empty deviceId, and the devices keep the reply's order.
        assertEquals(listOf("", "D1", "D2"), activity.items.map { it.deviceId })
        // Index 1 is D1, the device with cloudStorage and two policies in the reply.
        assertEquals(true, activity.items[1].isArcEnabled)

        val list = activity.findViewById<RecyclerView>(R.id.cooperative_device_list)
        // A height of 4000 leaves room for all three rows, so findViewHolderForAdapterPosition can
        // return each of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = list.findViewHolderForAdapterPosition(1) as BaseViewHolder
        assertEquals("Front door", row.getView<TextView>(R.id.item_site_device_name_tv).text.toString())
        assertEquals(View.VISIBLE, row.getView<View>(R.id.cloud_storage_service_iv).visibility)
        assertEquals(View.VISIBLE, row.getView<View>(R.id.arc_service_iv).visibility)
        val last = list.findViewHolderForAdapterPosition(2) as BaseViewHolder
        // 1 h 30 min of playback left
        assertEquals(View.VISIBLE, last.getView<View>(R.id.policy_replay_layout).visibility)
        // The load-more text stays gone on the last row of this single reply.
        assertEquals(View.GONE, last.getView<View>(R.id.list_load_more_tv).visibility)
    }
}
