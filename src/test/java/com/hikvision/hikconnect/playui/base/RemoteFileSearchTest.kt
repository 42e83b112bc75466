package com.hikvision.hikconnect.playui.base

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.sun.net.httpserver.HttpServer
import com.ys.yslog.YsLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppContextHolder
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale

/** J084: a day's record files of a channel, searched page by page on the app server. */
@RunWith(RobolectricTestRunner::class)
class RemoteFileSearchTest {

    private lateinit var server: HttpServer
    private val queries = Collections.synchronizedList(ArrayList<String>())
    private val replies = ArrayDeque<Pair<Int, String>>()
    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-01")!!

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v3/streaming/records") { exchange ->
            queries.add(exchange.requestURI.query)
            val (code, body) = synchronized(replies) { replies.removeFirst() }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server.address.port}")
        RetrofitFactory.clientCache.clear()
    }

    @After
    fun tearDown() {
        server.stop(0)
        RetrofitFactory.clientCache.clear()
    }

    private fun record(type: String, begin: String, end: String) =
        """{"type":"$type","begin":"2026-12-01T$begin","end":"2026-12-01T$end"}"""

    private fun page(finished: String, vararg records: String) =
        200 to """{"meta":{"code":200},"isFinished":"$finished","records":[${records.joinToString(",")}]}"""

    private fun hours(search: RemoteFileSearch, type: Int) =
        search.filesOfType(type).map { SimpleDateFormat("HH:mm", Locale.US).format(it.startTime.time) }

    @Test
    fun searchReadsAllPagesSortedAndSplitsTimingRecords() {
        replies.add(page("FALSE", record("TIMING", "08:00:00", "08:10:00"), record("ALARM", "07:00:00", "07:05:00")))
        replies.add(page("TRUE", record("TIMING", "09:00:00", "09:30:00")))

        val search = RemoteFileSearch.newInstance("SERIAL1", 1, day)
        RemoteFileSearch.searchByHttp(search, "SERIAL1", 1, null, 0)

        assertEquals(listOf("07:00", "08:00", "09:00"), hours(search, 0))
        assertEquals(listOf("08:00", "09:00"), hours(search, 1))
        assertEquals(2, queries.size)
        // The day's bounds, then the next page from the end of the last record read.
        assertTrue(queries[0], queries[0].contains("startTime=2026-12-01T00:00:00") && queries[0].contains("stopTime=2026-12-01T23:59:59"))
        assertTrue(queries[1], queries[1].contains("startTime=2026-12-01T07:05:00"))
        assertTrue(YsLog.recent().last().contains("\"state\":0"))
    }

    @Test
    fun dayWithoutRecordsAndFailedSearchAreReported() {
        replies.add(page("TRUE"))
        val empty = RemoteFileSearch.newInstance("SERIAL2", 1, day)
        RemoteFileSearch.searchByHttp(empty, "SERIAL2", 1, null, 0)
        assertTrue(empty.filesOfType(0).isEmpty())
        assertTrue(YsLog.recent().last().contains("\"state\":3"))

        replies.add(500 to """{"meta":{"code":500}}""")
        val failed = RemoteFileSearch.newInstance("SERIAL3", 1, day)
        RemoteFileSearch.searchByHttp(failed, "SERIAL3", 1, null, 0)
        assertTrue(failed.filesOfType(0).isEmpty())
        assertTrue(YsLog.recent().last().contains("\"state\":-1"))
    }
}
