/*
 * Opens the traffic statistics screen after setting up the shared FlowStatistics counters, then
 * checks the amounts it shows. The first test checks today's and all-time traffic and the clear
 * button. The second test checks what happens when a day has passed since the last recorded date.
 * Each test resets the counters first, because FlowStatistics is reached through getInstance() and
 * its state is shared between tests.
 */
package com.elvoro.iVMS.ui.control.config

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.FlowStatistics

@RunWith(RobolectricTestRunner::class)
class DataStatisticsActivityTest {

    @Before
    fun freshCounters() {
        // Without this reset, bytes added by an earlier test would show up in this test's totals.
        FlowStatistics.reset()
    }

    private fun open(): DataStatisticsActivity {
        // as the settings screen opens it
        val intent = Intent(ApplicationProvider.getApplicationContext(), DataStatisticsActivity::class.java)
        return Robolectric.buildActivity(DataStatisticsActivity::class.java, intent).setup().get()
    }

    /** The screen shows today's, this month's and all traffic; "clear data" zeroes it */
    @Test
    fun trafficStatisticsJob() {
        FlowStatistics.getInstance().apply {
            // Setting the last date to today means opening the screen does not roll the day over,
            // so today's total keeps these bytes.
            lastDate = getCurrentDate()
            addFlow(wifi = false, bytes = 2048)
            // 3 * 1024 * 1024 = 3145728 bytes, expected as "3.00MB", and 2048 bytes as "2.00KB".
            // The expected values imply 1024-based units shown with two decimals.
            addFlow(wifi = true, bytes = 3 * 1024 * 1024)
        }
        val activity = open()
        assertEquals("2.00KB", activity.networkTodayFlowTextView.text.toString())
        assertEquals("3.00MB", activity.wifiHistoryFlowTextView.text.toString())
        assertTrue(activity.clearDataTextView.isEnabled)
        // After clearing, every total reads "0B" and the button is disabled, since there is
        // nothing left to clear.
        activity.clearDataTextView.performClick()
        assertEquals("0B", activity.wifiHistoryFlowTextView.text.toString())
        assertFalse(activity.clearDataTextView.isEnabled)
    }

    @Test
    fun newDayClearsTodayButKeepsMonthAndHistory() {
        val stats = FlowStatistics.getInstance()
        val today = stats.getCurrentDate()
        // yesterday in the same month, when today is not the 1st; otherwise the month is rolled too
        val sameMonth = !today.endsWith("01")
        // This assumes the date string holds year and month in its first six characters and the
        // day in its last two. Day 15 becomes day 14 with the same prefix. On the 1st there is no
        // earlier day in the same month, so a date in an earlier month is used and the month total
        // rolls over as well.
        stats.lastDate = if (sameMonth) today.substring(0, 6) + "%02d".format(today.takeLast(2).toInt() - 1) else "20000101"
        stats.addFlow(wifi = false, bytes = 100)
        val activity = open()
        // Opening the screen moves lastDate to today. That empties today's total, keeps the month
        // total only within the same month, and always keeps the all-time total.
        assertEquals("0B", activity.networkTodayFlowTextView.text.toString())
        assertEquals(if (sameMonth) "100B" else "0B", activity.networkMonthFlowTextView.text.toString())
        assertEquals("100B", activity.networkHistoryFlowTextView.text.toString())
        assertEquals(today, FlowStatistics.getInstance().lastDate)
    }
}
