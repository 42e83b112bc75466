/*
 * Runs the Axiom ISAPI request classes against a loopback HttpServer that IsapiHolder.baseUrl
 * points at during each test. The server logs every call as method, URI, deviceSerial header and
 * body, and replies with the status and answer the test set. The listener fills a one-slot box
 * that await polls. The tests check the built path and query, JSON parsing into the bean,
 * Null.INSTANCE for an empty PUT reply, and an IOException for an HTTP error.
 */
package unnamed

import android.os.Looper
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.MessageSendPhoneAdvancedInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ZoneAlarmTimeFilterCap
import com.sun.net.httpserver.HttpServer
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Axiom ISAPI requests, sent to a relay on loopback. */
@RunWith(RobolectricTestRunner::class)
class AxiomIsapiRequestTest {
    private lateinit var server: HttpServer
    private val seen = CopyOnWriteArrayList<String>()
    /**
     * Used by the relay for every reply; a test sets them before sending its request.
     */
    private var status = 200
    private var answer = ""

    @Before
    fun startRelay() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            // A missing header prints as null, and an empty body leaves the entry ending in a
            // space, as the GET check expects.
            seen += "${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestHeaders.getFirst("deviceSerial")} $body"
            val bytes = answer.toByteArray()
            // A length of -1 tells HttpServer there is no body; in that case nothing is written.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        server.start()
        IsapiHolder.baseUrl = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopRelay() {
        server.stop(0)
        // Reset after each test so the address of this stopped server is not left behind.
        IsapiHolder.baseUrl = ""
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each round so callbacks posted there can
     * run. It returns null on timeout, and each caller's asserts fail on that.
     */
    private fun <T> await(box: Array<Any?>): T? {
        val end = System.currentTimeMillis() + 10_000
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        @Suppress("UNCHECKED_CAST")
        return box[0] as T?
    }

    @Test
    fun zoneAlarmTimeFilterCapabilityIsFetchedFromThePanel() {
        answer = """{"TimeCfgCap":{"zoneAlarmEventTimeIntervalFilterCfg":{"opt":"0,30,60","def":30}}}"""
        val box = arrayOfNulls<Any>(1)
        ZoneAlarmTimeFilterRequest("Q12345678").asyncGet(object : AsyncListener<Any?, Any?>() {
            override fun onResult(result: Any?, from: From) {
                box[0] = result
            }

            override fun onError(error: Any?) {
                box[0] = error
            }
        })
        val cap = await<ZoneAlarmTimeFilterCap>(box)
        assertNotNull(cap)
        assertEquals("0,30,60", cap!!.TimeCfgCap!!.zoneAlarmEventTimeIntervalFilterCfg!!.opt)
        assertEquals("GET /ISAPI/SecurityCP/Configuration/zoneAlarmTimeFilter/capabilities?format=json Q12345678 ", seen.single())
    }

    @Test
    fun refusedCallReachesOnError() {
        // With status 401 and an empty answer the server sends headers only. The request turns
        // this into an IOException whose message holds the code.
        status = 401
        val box = arrayOfNulls<Any>(1)
        ZoneAlarmTimeFilterRequest("Q12345678").asyncGet(object : AsyncListener<Any?, Any?>() {
            override fun onResult(result: Any?, from: From) {
                box[0] = "result"
            }

            override fun onError(error: Any?) {
                box[0] = error
            }
        })
        val error = await<Any>(box)
        assertTrue(error is java.io.IOException)
        assertTrue((error as Exception).message!!.contains("401"))
    }

    @Test
    fun phoneAdvancedConfigIsPutAsJsonForItsChannel() {
        val info = MessageSendPhoneAdvancedInfo().apply {
            PhoneAdvanced = MessageSendPhoneAdvancedInfo.PhoneAdvancedCfg().apply { id = 2; phoneNum = "5550100" }
        }
        val box = arrayOfNulls<Any>(1)
        PhoneAdvancedConfigRequest("Q12345678", 2, info).asyncGet(object : AsyncListener<Any?, Any?>() {
            override fun onResult(result: Any?, from: From) {
                box[0] = result
            }

            override fun onError(error: Any?) {
                box[0] = error
            }
        })
        // The PUT gets an empty 200 reply, delivered to onResult as Null.INSTANCE; channel 2 goes
        // into the path and the bean is sent as its JSON.
        assertEquals(Null.INSTANCE, await<Any>(box))
        assertEquals(
            "PUT /ISAPI/SecurityCP/Configuration/messageSendPhone/2/advanced?format=json Q12345678 " +
                """{"PhoneAdvanced":{"id":2,"phoneNum":"5550100"}}""",
            seen.single()
        )
    }
}
