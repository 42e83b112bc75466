/*
 * Checks that PlaybackRecordProcessor.mergeRecordList joins records whose spans overlap or nest
 * into one new span, whatever the order of the input list. Spans that do not touch stay apart.
 * at() builds a calendar on one fixed day with seconds and milliseconds zeroed, so timeInMillis
 * comparisons are exact.
 */
package unnamed

import com.hikvision.hikconnect.ysplayer.api.model.playback.RemoteFileInfo
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Records of several chosen types are merged into one list for the record filter. */
@RunWith(RobolectricTestRunner::class)
class PlaybackRecordProcessorTest {

    private fun at(hour: Int, minute: Int) =
        Calendar.getInstance().apply {
            set(2026, Calendar.DECEMBER, 14, hour, minute, 0)
            set(Calendar.MILLISECOND, 0)
        }

    private fun record(fromHour: Int, fromMinute: Int, toHour: Int, toMinute: Int, type: Int) =
        RemoteFileInfo().apply {
            startTime = at(fromHour, fromMinute)
            stopTime = at(toHour, toMinute)
            rawType = type
        }

    @Test
    fun overlappingRecordsOfTheChosenTypesMergeIntoOneSpan() {
        // 10:00–10:20 and 10:10–10:30 overlap, and 10:12–10:15 lies wholly inside them, so the
        // three become 10:00–10:30. 11:00–11:05 starts after 10:30 and stays separate, giving two
        // results.
        val motion = record(10, 0, 10, 20, 1)
        val human = record(10, 10, 10, 30, 2)
        val inside = record(10, 12, 10, 15, 2)
        val later = record(11, 0, 11, 5, 1)

        val merged = PlaybackRecordProcessor.mergeRecordList(listOf(later, human, motion, inside))

        assertEquals(2, merged.size)
        assertEquals(at(10, 0).timeInMillis, merged[0].startTime.timeInMillis)
        assertEquals(at(10, 30).timeInMillis, merged[0].stopTime.timeInMillis)
        assertEquals(at(11, 0).timeInMillis, merged[1].startTime.timeInMillis)
        // The merged span is a new record: the first record keeps its own end.
        assertEquals(at(10, 20).timeInMillis, motion.stopTime.timeInMillis)
    }
}
