package hik.common.os.eventstatistics

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ConfigEntry
import unnamed.EventStatisticsManager
import unnamed.EventTracker

@RunWith(RobolectricTestRunner::class)
class EventStatisticsManagerTest {

    /** The app starts analytics with the event-code log; a reported event reaches the host's tracker */
    @Test
    fun analyticsReportJob() {
        val reported = ArrayList<Pair<String, Int>>()
        EventStatisticsManager.init(
            ApplicationProvider.getApplicationContext(),
            EventStatisticsConfig(listOf(ConfigEntry.EzvizLog)),
            false
        )
        EventStatisticsManager.tracker = object : EventTracker {
            override fun report(key: String, providerType: Int, params: Map<String, String>?) {
                reported.add(key to providerType)
            }
        }
        EventStatisticsManager.reportEvent("FLUTTER_WEB_DOWNLOAD", mapOf("moduleName" to "m", "size" to 10))
        // keys without an event code are dropped
        EventStatisticsManager.reportEvent("SOMETHING_ELSE")
        assertEquals(listOf("FLUTTER_WEB_DOWNLOAD" to 260001), reported)
    }

    /** Started with a white list, analytics reports only the events on it */
    @Test
    fun whiteListKeepsOtherEventsOut() {
        val reported = ArrayList<String>()
        // a fresh start: only the first init of the process takes effect
        EventStatisticsManager::class.java.getDeclaredField("analyticsByType").apply { isAccessible = true }.set(null, emptyMap<Any, Any>())
        EventStatisticsManager.init(
            ApplicationProvider.getApplicationContext(),
            EventStatisticsConfig(listOf(ConfigEntry.EzvizLog)),
            false,
            listOf("FLUTTER_WEB_DOWNLOAD")
        )
        EventStatisticsManager.tracker = object : EventTracker {
            override fun report(key: String, providerType: Int, params: Map<String, String>?) {
                reported.add(key)
            }
        }
        EventStatisticsManager.reportEvent("FLUTTER_WEB_CHECK_UPDATE")
        EventStatisticsManager.reportEvent("FLUTTER_WEB_DOWNLOAD")
        // the white list is turned off again for the tests that share this process
        EventStatisticsManager::class.java.getDeclaredField("useWhiteList").apply { isAccessible = true }.set(null, false)
        assertEquals(listOf("FLUTTER_WEB_DOWNLOAD"), reported)
    }
}
