/*
 * Sends Axiom panel requests through the server relay, with AppContextHolder.customServerUrl aimed
 * at a loopback HttpServer. The server decodes the posted form and records its path with the
 * deviceSerial, apiKey and apiData fields. It answers with a JSON envelope whose data holds the
 * device reply set by the test. Each request goes out as an apiKey plus method, ISAPI path and
 * body in apiData, and its outcome returns through the listener that deliver waits on.
 */
package unnamed

import android.os.Looper
import com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigInfo
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.exception.AlarmHostException
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.CtrlSirenReq
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SirenCtrlInfo
import com.sun.net.httpserver.HttpServer
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Panel requests relayed by the app's server (a loopback server here) to the device. */
@RunWith(RobolectricTestRunner::class)
class AxiomRelayRequestTest {
    private lateinit var server: HttpServer
    private val seen = CopyOnWriteArrayList<String>()
    private var deviceAnswer = ""

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split("&").associate {
                val (k, v) = it.split("=", limit = 2)
                k to URLDecoder.decode(v, "UTF-8")
            }
            seen += "${exchange.requestURI.path} ${form["deviceSerial"]} ${form["apiKey"]} ${form["apiData"]}"
            // The reply is an envelope: resultCode 0 and the device's answer, kept as a string,
            // under data.
            val bytes = com.hikvision.hikconnect.utils.JsonUtils.toJson(mapOf("resultCode" to 0, "data" to deviceAnswer)).toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        server.start()
        AppContextHolder.customServerUrl = "http://127.0.0.1:${server.address.port}"
        RetrofitFactory.clientCache.clear()
    }

    @After
    fun stopServer() {
        server.stop(0)
        AppContextHolder.customServerUrl = null
        RetrofitFactory.clientCache.clear()
    }

    private fun deliver(start: (AsyncListener<Any?, Any?>) -> Unit): Any? {
        val box = arrayOfNulls<Any>(1)
        start(object : AsyncListener<Any?, Any?>() {
            override fun onResult(result: Any?, from: From) {
                // A null result is stored as the string null, so the slot still counts as filled
                // and the wait loop ends.
                box[0] = result ?: "null"
            }

            override fun onError(error: Any?) {
                box[0] = error
            }
        })
        val end = System.currentTimeMillis() + 10_000
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return box[0]
    }

    @Test
    fun advanceConfigIsReadFromThePanel() {
        // Here the device reply is a whole HTTP response, status line and headers ahead of the
        // JSON. The asserts below show the JSON being read out of it.
        deviceAnswer = "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n\r\n" +
            """{"statusCode":1,"AdvancedParameter":{"armProcessEnabled":true,"armWithFault":["zoneFault"]}}"""
        val config = deliver { AdvanceConfigRequest("Q12345678").asyncGet(it) } as AdvanceConfigInfo
        assertEquals(true, config.advancedParameter!!.armProcessEnabled)
        assertEquals(listOf("zoneFault"), config.advancedParameter!!.armWithFault)
        // apiData is the method and ISAPI path followed by CRLF; a GET carries nothing after it.
        assertEquals(
            "/v3/userdevices/v1/isapi Q12345678 100051 GET /ISAPI/SecurityCP/Configuration/advanceCfg?format=json\r\n",
            seen.single()
        )
    }

    /** The siren command carries its action; the panel's refusal reaches onError */
    @Test
    fun sirenCommandRefusedByThePanelReachesOnError() {
        // The envelope still says resultCode 0, but this device reply, statusCode 4 with a
        // subStatusCode, comes back as an AlarmHostException that carries the subStatusCode.
        deviceAnswer = """{"statusCode":4,"subStatusCode":"invalidOperation","errorCode":1073741825}"""
        val stop = CtrlSirenReq().apply { SirenCtrl = SirenCtrlInfo().apply { action = "stop" } }
        val error = deliver { SirenControlRequest("Q12345678", 3, stop).asyncGet(it) }
        assertTrue(error is AlarmHostException)
        assertEquals("invalidOperation", (error as AlarmHostException).subStatusCode)
        // Siren 3 goes into the path, and the CtrlSirenReq bean is serialized as JSON at the end
        // of apiData.
        assertTrue(seen.single().startsWith("/v3/userdevices/v1/isapi Q12345678 100082 PUT /ISAPI/SecurityCP/control/siren/3?format=json"))
        assertTrue(seen.single().endsWith("""{"SirenCtrl":{"action":"stop"}}"""))
    }
}
