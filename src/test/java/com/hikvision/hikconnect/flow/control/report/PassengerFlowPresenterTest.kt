/*
 * Runs PassengerFlowPresenter against a loopback server and records what the presenter tells its
 * view through ShownList. The server answers the group-name lookup with the name "Shop" for site
 * s1. Every other request gets two alarms, a7 at site s1 named "old" and a9 at site s2 named
 * "Hall". A refresh should query the alarms, then look up the names, then show the renamed list.
 * Loading more should send the id of the last alarm shown.
 */
package com.hikvision.hikconnect.flow.control.report

import android.os.Looper
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasPassengerFlowListResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.PassengerFlowView

@RunWith(RobolectricTestRunner::class)
class PassengerFlowPresenterTest {

    /** The report screen as far as the presenter sees it: what it was told to show. */
    class ShownList : PassengerFlowView {
        /**
         * shown keeps the order of the view calls. sites holds the site names of the most recent
         * list shown.
         */
        val shown = ArrayList<String>()
        var sites: List<String?> = emptyList()
        override fun showRefreshList(list: ArrayList<SaasPassengerFlowListResp.AlarmList>) {
            shown.add("refresh"); sites = list.map { it.siteName }
        }
        override fun showMoreList(list: ArrayList<SaasPassengerFlowListResp.AlarmList>) {
            shown.add("more"); sites = list.map { it.siteName }
        }
        override fun showRefreshEmpty() { shown.add("empty") }
        override fun showNoMoreData() { shown.add("no more") }
        override fun showLoadFailed() { shown.add("failed") }
    }

    /**
     * The keys have the form "METHOD path", as the request assertions below show.
     */
    private val server = LoopbackServer { key ->
        when {
            key.endsWith("/groupDevice/name") -> """{"errorCode":"0","groupNames":{"s1":"Shop"}}"""
            else -> """{"errorCode":"0","data":{"alarmList":[{"alarmId":"a7","siteId":"s1","siteName":"old"},{"alarmId":"a9","siteId":"s2","siteName":"Hall"}]}}"""
        }
    }.begin()

    @After
    fun stop() {
        server.stop()
        // Clears the cached clients along with stopping the server, so no client state is left for
        // later tests.
        RetrofitFactory.clientCache.clear()
    }

    /**
     * Polls for up to 5 s until the view has at least count calls. Each turn sleeps 20 ms and
     * drains the main looper so that posted results reach the view. On timeout it returns quietly
     * and the next assertion fails.
     */
    private fun waitFor(view: ShownList, count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (view.shown.size < count && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun passengerFlowReportShowsAlarmsWithSiteNamesAndPagesOnFromTheLastAlarm() {
        // Points the app at the loopback server before the presenter makes any request.
        AppContextHolder.getInstance().applyServerUrl(server.baseUrl)
        val view = ShownList()
        val presenter = PassengerFlowPresenter(view)

        presenter.getPassengerFlowAlarmList(true)
        waitFor(view, 1)
        assertEquals(listOf("refresh"), view.shown)
        // For s1, "old" is replaced by "Shop" from the name lookup. s2 is not in groupNames, so it
        // keeps "Hall".
        assertEquals(listOf("Shop", "Hall"), view.sites)
        // The alarm query comes first and the name lookup second.
        assertEquals("POST /customer/proxy/vca/v1/peoplecounting/alarm/query", server.requests[0].key)
        assertEquals("POST /v3/open/trust/v1/groupDevice/name", server.requests[1].key)

        presenter.getPassengerFlowAlarmList(false)
        waitFor(view, 2)
        assertEquals("more", view.shown[1])
        // The third request is the next page, and its body carries a9, the last alarm of the first
        // page. The body doubles as the failure message.
        assertTrue(server.requests[2].body, server.requests[2].body.contains("\"lastAlarmId\":\"a9\""))
    }
}
