/*
 * Tracks two events through LocalLogAnalytics and reads them back from the shared LogStore log. A
 * call with no parameters is written as a click event, and one with a map is written as a data
 * event followed by that map.
 */
package hik.common.os.eventstatistics

import hik.common.os.eventstatistics.local.LocalLogAnalytics
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.LogStore

@RunWith(RobolectricTestRunner::class)
class LocalLogAnalyticsTest {

    /** Analytics events go to the local log, clicks and data events told apart */
    @Test
    fun localAnalyticsLogTellsClicksFromDataEvents() {
        LocalLogAnalytics().track("open_album", null)
        LocalLogAnalytics().track("download", mapOf("size" to "3"))
        val logs = LogStore.instance!!.logs
        // Each call appends one line in order, so the click line is second to last.
        assertTrue(logs[logs.size - 2].endsWith("[ClickEvent]-open_album"))
        assertTrue(logs.last().endsWith("[DataEvent]-download-{size=3}"))
    }
}
