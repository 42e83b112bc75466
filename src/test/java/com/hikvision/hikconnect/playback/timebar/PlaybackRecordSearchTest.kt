/*
 * Opens the main playback screen against the shared loopback record service and waits until its
 * window's record search leaves the searching state. It then checks that the search succeeded and
 * placed the served records in its lists.
 */
package com.hikvision.hikconnect.playback.timebar

import android.os.Looper
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main playback screen searches the day's records of its window through the record processor. */
@RunWith(RobolectricTestRunner::class)
class PlaybackRecordSearchTest {

    private val records = PlaybackRecordService("R12345678")

    @Before
    fun setUp() = records.start()

    @After
    fun tearDown() = records.stop()

    @Test
    fun openingPlaybackSearchesTheDaysRecords() {
        val activity = records.open()
        val source = activity.timeBarPlaybackFragment.selectedController!!.getPlaySource() as PlaybackSource
        // Breaks on any status other than searching, so a failed search also ends the wait and is
        // caught by the assert below.
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (source.searchStatus.value != PlaybackSource.SEARCH_STATUS_SEARCHING) break
            Thread.sleep(20)
        }

        assertEquals(PlaybackSource.SEARCH_STATUS_SUCCESS, source.searchStatus.value)
        val search = source.remoteFileSearch!!
        assertTrue(search.searched)
        // The first list holds both served records, the TIMING one and the ALARM one.
        assertEquals(2, search.recordInfo(0)!!.records.size)
        // The TIMING record is also a type-1 record.
        assertEquals(1, search.recordInfo(1)!!.records.size)
    }
}
