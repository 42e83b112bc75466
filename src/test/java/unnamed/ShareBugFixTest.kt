/*
 * Checks ShareBugFix against a LoopbackServer whose handler answers every request with an empty
 * share list. It sets stop once the second request arrives, so reading the whole list takes
 * exactly two requests. customServerUrl points the app at the server. stop() resets it and clears
 * RetrofitFactory's client cache, so later tests do not reuse a client built for this server's
 * URL.
 */
package unnamed

import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** Share fix tool: the share list is read page by page until a page says stop. */
@RunWith(RobolectricTestRunner::class)
class ShareBugFixTest {

    private val pages = AtomicInteger()
    private val server = LoopbackServer {
        // incrementAndGet counts this request first, so the first reply carries stop false and
        // every later one true.
        val stop = pages.incrementAndGet() >= 2
        """{"resultCode":0,"shareInfos":[],"stop":$stop}"""
    }.begin()

    @After
    fun stop() {
        server.stop()
        AppContextHolder.customServerUrl = ""
        RetrofitFactory.clientCache.clear()
    }

    @Test
    fun shareListIsReadUntilAPageSaysStop() {
        AppContextHolder.customServerUrl = server.baseUrl
        val done = CountDownLatch(1)
        var size = -1
        ShareBugFix.loadShareInfoList { size = it.size; done.countDown() }
        done.await(5, TimeUnit.SECONDS)

        assertEquals(0, size)
        assertEquals(2, server.requests.size)
        assertEquals("POST /api/mobile/share/list", server.requests[1].key)
    }

    @Test
    fun fixWithNoSharesEndsWithoutAnError() {
        AppContextHolder.customServerUrl = server.baseUrl
        val failed = CountDownLatch(1)
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Any uncaught exception on any thread counts down the latch; the previous handler is put
        // back after the five-second wait.
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> failed.countDown() }
        ShareBugFix.startShareInfoFetch()
        val crashed = failed.await(5, TimeUnit.SECONDS)
        Thread.setDefaultUncaughtExceptionHandler(handler)

        assertFalse(crashed)
    }
}
