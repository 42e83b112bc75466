/*
 * Opens WiredExtDevActivity for module 3 against a panel started for each test and checks how many
 * wired devices its list shows and how many status requests reached the panel. setUp gives module
 * 3 twelve zones and module 4 one, and points the app session at the panel's serial; tearDown
 * destroys the activity, resets the capability version, clears DeviceListHolder and stops the
 * panel. The two tests differ in capability version and device type, and expect two requests for
 * version 4 against one for version 2.
 */
package com.hikvision.hikconnect.axiom2.extdev

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import axiompanel.AxiomPanelStandIn
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import unnamed.AppSession
import unnamed.DeviceListHolder
import unnamed.R

/** The wired devices of one module load page by page; a removed zone leaves the list. */
@RunWith(RobolectricTestRunner::class)
class WiredExtDevActivityTest {

    private lateinit var panel: AxiomPanelStandIn
    /**
     * Nullable so tearDown skips destroy when a test never opened the screen.
     */
    private var controller: ActivityController<WiredExtDevActivity>? = null

    @Before
    fun setUp() {
        // For a non-negative nanoTime this is W plus eight digits, e.g. a remainder of 42 gives
        // W10000042.
        val serial = "W" + (10_000_000 + (System.nanoTime() % 89_999_999)).toString()
        panel = AxiomPanelStandIn(serial).startPanel()
        AppSession.getInstance().deviceId = serial
        // twelve zones wired to module 3, one to module 4
        for (id in 1..12) panel.zones.add(AxiomPanelStandIn.Zone(id, "Zone $id", 1).apply { mountingNo = 3 })
        // Zone 13 is on module 4, so the read of module 3 yields 12 rows, not 13.
        panel.zones.add(AxiomPanelStandIn.Zone(13, "Zone 13", 1).apply { mountingNo = 4 })
    }

    @After
    fun tearDown() {
        controller?.destroy()
        // AppSession is one shared instance, so the version a test set is reset here before the
        // next test.
        AppSession.getInstance().capabilityVersion = 0
        // the presenter keeps the devices it read in the shared holder
        DeviceListHolder.clear()
        panel.stopPanel()
    }

    private fun open(type: String): WiredExtDevActivity {
        // Always module 3; only the device type varies between tests.
        val intent = Intent().putExtra(WiredExtDevActivity.EXTRA_MOUNTING_NO, 3)
            .putExtra(WiredExtDevActivity.EXTRA_DEV_TYPE, type)
        controller = Robolectric.buildActivity(WiredExtDevActivity::class.java, intent).setup()
        return controller!!.get()
    }

    /**
     * Pumps the main looper every 20 ms for up to 10 s until the adapter holds count items; on
     * timeout it returns quietly and the caller's assertEquals reports the actual count.
     */
    private fun waitForItems(list: RecyclerView, count: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            // Before an adapter is set the safe call gives null, which never equals count.
            if (list.adapter?.itemCount == count) return
            Thread.sleep(20)
        }
    }

    @Test
    fun wiredDevicesOfAModuleLoadPageByPage() {
        AppSession.getInstance().capabilityVersion = 4
        val activity = open("wiredTransmitter")
        val refresh = activity.findViewById<PullToRefreshRecyclerView>(R.id.refresh_list)
        waitForItems(refresh.refreshableView, 12)
        assertEquals(12, refresh.refreshableView.adapter!!.itemCount)
        // two pages of ten were asked for
        assertEquals(2, panel.requests.count { it == "POST /ISAPI/SecurityCP/status/exDevStatus" })
        assertFalse(refresh.isRefreshing)

        // Removing zone 5 through the presenter drops the rows from 12 to 11; the count is checked
        // at once, without waiting.
        WiredExtDevActivity.presenterOf(activity)!!.removeDevice("zone", 5, null)
        assertEquals(11, refresh.refreshableView.adapter!!.itemCount)
    }

    @Test
    fun olderPanelsReadTheModuleOnce() {
        AppSession.getInstance().capabilityVersion = 2
        val activity = open("wiredZone")
        val list = activity.findViewById<PullToRefreshRecyclerView>(R.id.refresh_list).refreshableView
        waitForItems(list, 1)
        // a panel without paging is asked once, for the zone with that number
        assertEquals(1, list.adapter!!.itemCount)
        // One request for the same twelve zones, against two for version 4.
        assertEquals(1, panel.requests.count { it == "POST /ISAPI/SecurityCP/status/exDevStatus" })
    }
}
