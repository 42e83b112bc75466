/*
 * Tests the ARC company info page, which reads devices from the shared ServiceDataCache rather
 * than from a server. It keeps the devices of the intent's group that have an active ARC policy
 * and lists them under a site header item, five devices a page. Loading happens during setup, so
 * each test fills the cache before building the activity, and clear empties it afterwards.
 */
package com.hikvision.hikconnect.convergence.page.service.arc

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.routertemp.api.model.saas.ExpPolicyEntity
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ServiceDataCache

@RunWith(RobolectricTestRunner::class)
class ArcCompanyInfoActivityTest {

    /**
     * The tests use type 2 as the ARC policy and status 1 as active, the pairing the kept devices
     * show.
     */
    private fun policy(type: Int, status: Int) = ExpPolicyEntity().apply { this.type = type; this.status = status }

    private fun device(serial: String, group: String, vararg policies: ExpPolicyEntity) = SaasDeviceInfoResp.DataEntity().apply {
        deviceSerial = serial
        groupId = group
        deviceCategory = 3
        policys = policies.toList()
    }

    /** The intent ServiceProviderDetailCallbacks.openArcCompanyInfo builds. */
    private fun intent() = Intent(ApplicationProvider.getApplicationContext(), ArcCompanyInfoActivity::class.java).apply {
        putExtra("group_id_key", "g1")
        putExtra("group_name_key", "Site one")
        putExtra("is_super_key", false)
        putExtra("is_b2c_key", true)
        putExtra("is_otap_key", false)
        putExtra("site_model_key", 1)
    }

    @After
    fun clear() = ServiceDataCache.dataEntities.clear()

    /** The page loads the site's devices that have an active ARC policy, under the site header. */
    @Test
    fun arcCompanyInfoJob() {
        // A2's ARC policy has status 0 and B1 belongs to group g2, so only A1 and A3 remain.
        ServiceDataCache.dataEntities.addAll(listOf(
            device("A1", "g1", policy(2, 1), policy(0, 1)),
            device("A2", "g1", policy(2, 0)),
            device("B1", "g2", policy(2, 1)),
            device("A3", "g1", policy(2, 1))
        ))
        val activity = Robolectric.buildActivity(ArcCompanyInfoActivity::class.java, intent()).setup().get()

        assertTrue(activity.dataLoaded)
        // The first item is the site header rather than a device; it is followed by A1 and A3 in
        // cache order, and the last row is marked Bottom.
        assertEquals(listOf("", "A1", "A3"), activity.deviceItems.map { it.id })
        assertEquals("Site one", activity.deviceItems[0].siteName)
        assertEquals(ArcDeviceListAdapter.ArcDeviceViewType.Bottom, activity.deviceItems[2].viewType)
        // hasMore is false because both devices fit on the first page.
        assertFalse(activity.deviceItems[2].hasMore)
        // header view + the three rows
        assertEquals(4, activity.adapter!!.itemCount)
    }

    /** Five devices a page: the last row of a partial list offers "load more", which loads the next page. */
    @Test
    fun devicesArePagedByFive() {
        (1..7).forEach { ServiceDataCache.dataEntities.add(device("D$it", "g1", policy(2, 1))) }
        val activity = Robolectric.buildActivity(ArcCompanyInfoActivity::class.java, intent()).setup().get()
        // Seven matching devices give the header plus the first five rows, six items in all, and
        // the last row offers load more.
        assertEquals(6, activity.deviceItems.size)
        assertTrue(activity.deviceItems.last().hasMore)

        // Calling the adapter's load-more listener directly loads page 2 and adds the last two
        // devices, for eight items, after which nothing is left to load.
        activity.adapter!!.listener!!.onLoadMore()
        assertEquals(2, activity.currentPage)
        assertEquals(8, activity.deviceItems.size)
        assertFalse(activity.deviceItems.last().hasMore)
    }
}
