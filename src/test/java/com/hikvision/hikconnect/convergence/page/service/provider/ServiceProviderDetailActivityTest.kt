/*
 * Exercises the service provider detail page end to end. open() starts a host activity and calls
 * ServiceProviderClicks.openProviderDetail with a provider. It then launches the intent that call
 * started and waits until displayItems fills from the loopback server. The server answers name
 * lookups with a group name map and every other request with one page of sites, whose share fields
 * a test may change before open(). The tests check the site rows, that a RefreshListEvent on the
 * default EventBus brings exactly one more list request, and that a shared admin site opens the
 * usage permissions page.
 */
package com.hikvision.hikconnect.convergence.page.service.provider

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.convergence.page.main.provider.ServiceProviderInfo
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.hikvision.hikconnect.hcconvergenceEventBusIndex
import com.hikvision.hikconnect.routertemp.api.event.RefreshListEvent
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import unnamed.AppContextHolder
import unnamed.R
import unnamed.ServiceProviderClicks

@RunWith(RobolectricTestRunner::class)
class ServiceProviderDetailActivityTest {

    /**
     * Spliced into the site JSON each time the server answers, so a test must set it before
     * calling open().
     */
    private var shareFields = "\"shareModel\":0"

    /**
     * Keys containing groupDevice/name get the name map that gives g1 the name Shop. All other
     * keys get one site with one device, D1, and a single policy.
     */
    private val server = LoopbackServer { key ->
        if (key.contains("groupDevice/name")) {
            """{"errorCode":"0","groupNames":{"g1":"Shop"},"deviceNames":{}}"""
        } else {
            """{"errorCode":"0","data":{"total":1,"totalPage":1,"page":1,"pageSize":10,"rows":[{"siteName":"Own name",
                "groupId":"g1",$shareFields,"deviceInfoList":[{"serial":"D1","deviceCategory":1,
                "policys":[{"type":0,"status":1,"timeType":-1}]}]}]}}"""
        }
    }.begin()

    @Before
    fun pointAtServer() = AppContextHolder.getInstance().applyServerUrl(server.baseUrl)

    @After
    fun stop() {
        server.stop()
        RetrofitFactory.clientCache.clear()
    }

    /**
     * Shared setup for the three tests; it returns once displayItems is non-empty or five seconds
     * have passed.
     */
    private fun open(): ServiceProviderDetailActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val provider = ServiceProviderInfo(id = "p1", name = "Acme Security", phone = "555 0101")
        ServiceProviderClicks.openProviderDetail(host, provider, View(host))
        // nextStartedActivity is the intent that openProviderDetail started from the host, so the
        // page gets the same extras as when the detail entry is opened.
        val activity = Robolectric.buildActivity(ServiceProviderDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val end = System.currentTimeMillis() + 5000
        while (activity.displayItems.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return activity
    }

    /** The provider list's detail entry opens the page, which lists the provider's sites by their names. */
    @Test
    fun serviceProviderDetailJob() {
        val activity = open()

        // The first request must carry the provider id that was given to ServiceProviderInfo.
        assertTrue(server.requests.first().body.contains("\"companyId\":\"p1\""))
        assertEquals(2, activity.displayItems.size)
        // The reply's siteName is Own name, yet the row shows Shop from the name lookup, so the
        // lookup result takes precedence.
        assertEquals("Shop", activity.displayItems[0].siteName)
        assertEquals(SiteDetailListAdapterNew.ViewType.Top, activity.displayItems[0].serviceType)
        assertEquals("D1", activity.displayItems[1].serial)
        assertEquals(SiteDetailListAdapterNew.ViewType.Bottom, activity.displayItems[1].serviceType)
        // the provider's card sits above the rows
        assertEquals(3, activity.siteAdapter!!.itemCount)
    }

    /** A service page's RefreshListEvent reaches the page through the convergence index on the default bus: the list loads again a second later. */
    @Test
    fun refreshEventReloadsTheList() {
        val bus = EventBus.getDefault()
        // Reads EventBus private fields by reflection, so that the assertion fails if the default
        // bus was built without hcconvergenceEventBusIndex.
        val finder = EventBus::class.java.getDeclaredField("subscriberMethodFinder").apply { isAccessible = true }.get(bus)
        val indexes = finder.javaClass.getDeclaredField("subscriberInfoIndexes").apply { isAccessible = true }.get(finder) as List<*>
        assertTrue(indexes.any { it is hcconvergenceEventBusIndex })
        val activity = open()
        // Counts list requests, whose keys contain by/installer, so that the test can demand
        // exactly one more after the event.
        val before = server.requests.count { it.key.contains("by/installer") }

        bus.post(RefreshListEvent())
        // Advances the main looper's clock by one second, so that a reload scheduled that far
        // ahead can run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        val end = System.currentTimeMillis() + 5000
        // Waits up to five more seconds for the new list request to reach the server.
        while (server.requests.count { it.key.contains("by/installer") } == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        assertEquals(before + 1, server.requests.count { it.key.contains("by/installer") })
    }

    /** On a site shared to an admin, the header's permission entry opens the device usage permissions of that share model. */
    @Test
    fun sharedSiteOpensDeviceUsagePermissions() {
        // Share model 2 with isAdmin true makes this test's site a shared admin site, and the next
        // open() serves it in the reply.
        shareFields = "\"shareModel\":2,\"isAdmin\":true"
        val activity = open()
        val list = activity.findViewById<PullToRefreshRecyclerView>(R.id.site_device_list_recyclerview).getRefreshableView() as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        // Position 0 is the provider card, so position 1 is the site header row, and its
        // permission label is clicked.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.check_device_permissions_label).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DeviceUsagePermissionActivity::class.java.name, intent.component!!.className)
        // The site's shareModel from the reply is passed on as site_model_key.
        assertEquals(2, intent.getIntExtra("site_model_key", 0))

        val usage = Robolectric.buildActivity(DeviceUsagePermissionActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, usage.findViewById<View>(R.id.saas_user_permission_layout).visibility)
    }
}
