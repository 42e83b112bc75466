package com.hikvision.hikconnect.playui.base

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The rules for the record search's day and the time bar's place of a time in it. (The search on the
 * app server runs through HikConnectSDKService's call handling, not in the tree yet.)
 */
@RunWith(RobolectricTestRunner::class)
class RemoteFileSearchTest {

    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    @Test
    fun timeBarPlacesTimesOfTheSearchedDay() {
        val search = RemoteFileSearch.newInstance("SERIAL1", 1, format.parse("2026-12-01 15:20:00")!!)
        assertEquals("2026-12-01 00:00:00", format.format(search.dayStart.time))
        assertEquals("2026-12-01 23:59:59", format.format(search.dayEnd.time))

        val noon = format.parse("2026-12-01 12:00:00")!!.time
        // A 1000 px bar less a 40 px line: noon sits at the middle, 480 px.
        assertEquals(480f, search.positionOf(noon, 1000, 40f), 0.01f)
        assertEquals("2026-12-01 12:00:00", format.format(search.calendarAt(480, 1000f, 40f).time))
        // Past the end of the bar the time stays at the day's end.
        assertEquals("2026-12-01 23:59:59", format.format(search.calendarAt(2000, 1000f, 40f).time))
    }
}
