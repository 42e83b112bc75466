/*
 * Runs RecordSearcher.queryRecords against a NanoHTTPD server on loopback. The first request gets
 * an unfinished page of two records, and every later request gets a finished page of one. The test
 * checks that the records of all pages are collected in order. The server keeps each request's
 * startTime parameter, so the test can see that the second page was asked for from the end of the
 * first page's last record.
 */
package unnamed

import fi.iki.elonen.NanoHTTPD
import java.util.Calendar
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The day's records of a channel, searched over HTTP page by page (the record cards and time line show them). */
@RunWith(RobolectricTestRunner::class)
class RecordSearcherTest {

    /** The cloud record service on loopback: two pages, the first one not finished. */
    private class RecordServer : NanoHTTPD("127.0.0.1", 0) {
        /**
         * Synchronized because NanoHTTPD serves requests on its own threads while the test reads
         * the list.
         */
        val startTimes: MutableList<String?> = Collections.synchronizedList(ArrayList())

        override fun serve(session: IHTTPSession): Response {
            @Suppress("DEPRECATION")
            startTimes.add(session.parms["startTime"])
            // The page is chosen by how many requests have arrived, so the first call gets
            // isFinished FALSE and makes the searcher ask again.
            val body = if (startTimes.size == 1) {
                """{"meta":{"code":200},"isFinished":"FALSE","records":[
                   {"type":"ALARM","begin":"2026-12-14T01:00:00","end":"2026-12-14T01:10:00"},
                   {"type":"TIMING","begin":"2026-12-14T02:00:00","end":"2026-12-14T03:00:00"}]}"""
            } else {
                """{"meta":{"code":200},"isFinished":"TRUE","records":[
                   {"type":"TIMING","begin":"2026-12-14T05:00:00","end":"2026-12-14T06:00:00"}]}"""
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    private val server = RecordServer()

    @Before
    fun pointAtLoopback() {
        // Port 0 in the constructor lets the system pick a port, and listeningPort gives it once
        // started; false keeps the server thread non-daemon.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server.listeningPort}")
    }

    @After
    fun stopServer() = server.stop()

    private fun day(hour: Int) = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 14, hour, 0, 0) }

    @Test
    fun searchOfADayCollectsEveryPageOfRecords() {
        val searcher = RecordSearcher("Q12345678", 1, arrayListOf(1), day(0), day(23))

        val files = RecordSearcher.queryRecords(searcher, 1)

        // The expected result maps ALARM to fileType 0 with rawType 1, and TIMING to fileType 1.
        // The third file is the 05:00 record from the second page.
        assertEquals(listOf(0, 1, 1), files.map { it.fileType })
        assertEquals(5, files[2].startTime.get(Calendar.HOUR_OF_DAY))
        assertEquals(1, files[0].rawType)
        // The second page starts where the first page's last record ended.
        assertEquals(listOf("2026-12-14T00:00:00", "2026-12-14T03:00:00"), server.startTimes)
    }

    @Test
    fun stoppedSearchGivesNoRecords() {
        val searcher = RecordSearcher("Q12345678", 1, arrayListOf(1), day(0), day(23))
        // Setting stopped before the query is expected to yield an empty list.
        searcher.stopped = true

        assertEquals(0, RecordSearcher.queryRecords(searcher, 1).size)
    }
}
