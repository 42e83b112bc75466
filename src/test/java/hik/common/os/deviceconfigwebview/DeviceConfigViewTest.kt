/*
 * Runs DeviceConfigView against a small NanoHTTPD camera on loopback and tests the local server
 * that the view starts for its web view. The extension browser() calls the web view client's HTTP
 * auth callback to capture the login it hands out. It then builds an OkHttp client that answers
 * the local server's digest challenge with that login. The tests check four things: the page URL
 * and reported credentials, the 401 responses before login, capability caching by counting camera
 * hits, and the wrong-password retry through the host's requestCredentials action. A fourth test
 * swaps the camera for an ISAPIRequestProtocol stub. JUnit makes a new instance per test, so each
 * test gets its own camera, and tearDown destroys the view and stops the camera.
 */
package hik.common.os.deviceconfigwebview

import android.app.Activity
import android.net.http.SslError
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebView
import fi.iki.elonen.NanoHTTPD
import hik.common.os.deviceconfigwebview.model.DeviceInfo
import hik.common.os.deviceconfigwebview.model.DeviceType
import hik.common.os.deviceconfigwebview.webview.DeviceConfigWebView
import hik.common.os.isapiclient.param.ISAPIRequestParam
import hik.common.os.isapiclient.request.DigestAuthenticator
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Credentials
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.DeviceConfigListener
import unnamed.ISAPIRequestProtocol
import unnamed.IsapiRequestInput
import unnamed.LocalRequestParam

/** a client that logs in to the view's local server as its web view does, with the login its client hands out */
internal fun DeviceConfigView.browser(): OkHttpClient {
    // The view's first child is expected to be its DeviceConfigWebView; the cast throws if the
    // layout differs.
    val webView = getChildAt(0) as DeviceConfigWebView
    var login: Pair<String, String>? = null
    // The auth callback is called directly with a handler whose proceed only records the pair. The
    // realm passed in is the one the local server later names in its digest challenge.
    webView.configClient!!.onReceivedHttpAuthRequest(webView, object : HttpAuthHandler() {
        override fun proceed(username: String, password: String) {
            login = username to password
        }
    }, "127.0.0.1", "ipsc@host.com")
    // The authenticator's lambda is read only when a 401 arrives; !! throws there if the client
    // never called proceed.
    return OkHttpClient.Builder().authenticator(DigestAuthenticator { login!! }).build()
}

@RunWith(RobolectricTestRunner::class)
class DeviceConfigViewTest {

    /** A camera on loopback: ISAPI with a basic login (admin / pw1234); counts the logged-in requests per path. */
    private class Camera : NanoHTTPD("127.0.0.1", 0) {
        /**
         * NanoHTTPD serves on its own threads while the test reads counts on the test thread,
         * hence the concurrent map and atomic counters.
         */
        val hits = ConcurrentHashMap<String, AtomicInteger>()

        override fun serve(session: IHTTPSession): Response {
            // NanoHTTPD lower-cases header names, so the lookup uses "authorization". Anything
            // other than the exact Basic header for admin/pw1234 is refused.
            if (session.headers["authorization"] != Credentials.basic("admin", "pw1234")) {
                // The 401 carries a Basic challenge, so the view has to answer the camera with a
                // Basic login.
                return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "text/plain", "")
                    .apply { addHeader("WWW-Authenticate", "Basic realm=\"camera\"") }
            }
            // Requests are counted only after the login check passes. getOrPut creates a path's
            // counter on its first hit. Unknown paths are counted too, before they get 404.
            hits.getOrPut(session.uri) { AtomicInteger() }.incrementAndGet()
            val body = when (session.uri) {
                "/ISAPI/Security/userCheck" -> "<userCheck><statusValue>200</statusValue></userCheck>"
                "/ISAPI/System/deviceInfo" -> "<DeviceInfo><deviceName>Front door</deviceName></DeviceInfo>"
                "/ISAPI/Image/channels/1/capabilities" -> "<ImageChannel><id>1</id></ImageChannel>"
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/xml", body)
        }
    }

    private class Host : DeviceConfigListener {
        val credentials = mutableListOf<Pair<String, String>>()
        var credentialsAsked: ((String, String) -> Unit)? = null
        override fun onShow() {}
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showLoadingDialog() {}
        override fun onIdle() {}
        override fun onError() {}
        override fun requestCredentials(useParamUser: Boolean, userName: String, action: (String, String) -> Unit) {
            credentialsAsked = action
        }
        override fun onCredentials(userName: String, password: String) {
            credentials += userName to password
        }
        override fun recordTiming(event: String) {}
        override fun onStatisticsEvent(event: String, params: Map<String, String>) {}
        override fun onPageFinished(view: WebView?, url: String?, isRequesting: Boolean) {}
        override fun onSslError(view: WebView, handler: SslErrorHandler, error: SslError) {}
        override fun onConfigChanged(saved: Boolean) {}
    }

    /**
     * Port 0 lets the system pick a free port, read later through listeningPort. The second
     * argument starts the server's threads as daemons.
     */
    private val camera = Camera().apply { start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }
    private val host = Host()
    private lateinit var view: DeviceConfigView
    private val http = OkHttpClient()

    @After
    fun tearDown() {
        // The check lets tearDown run even when a test failed before the view was created.
        if (::view.isInitialized) view.destroyWebView()
        camera.stop()
    }

    private fun open(password: String) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        view = DeviceConfigView(activity, Robolectric.buildAttributeSet().build())
        val info = DeviceInfo().apply {
            deviceSerial = "CAMWEB01"
            deviceVersion = "V5.7.0"
            deviceType = DeviceType.IPC
        }
        // The camera's loopback port and the admin login come in the LocalRequestParam. "/config"
        // ends up as the route after "#" in the page URL.
        view.initDevice(info, LocalRequestParam("127.0.0.1", camera.listeningPort, "admin", password), "/config", host, null, null)
    }

    /**
     * Tries up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each round so
     * posted work runs. It returns the first non-null value and throws AssertionError when time
     * runs out.
     */
    private fun <T> waitFor(value: () -> T?): T {
        repeat(500) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * The web view may not exist yet, hence the safe cast; lastLoadedUrl stays null until the view
     * calls loadUrl.
     */
    private fun pageUrl(): String = waitFor { (view.getChildAt(0) as? WebView)?.let { shadowOf(it).lastLoadedUrl } }

    /**
     * A plain client with no authenticator, so every protected path answers it with 401.
     */
    private fun get(url: String) = http.get(url)

    private fun OkHttpClient.get(url: String) = newCall(Request.Builder().url(url).build()).execute()

    private fun browser() = view.browser()

    /** The device's page is opened from a local server that carries the page's ISAPI requests to the device */
    @Test
    fun deviceConfigViewJob() {
        open("pw1234")
        val url = pageUrl()
        // Any port is accepted; the path must be /IPC/ followed by the "/config" route.
        assertTrue(url, Regex("http://127\\.0\\.0\\.1:\\d+/IPC/#/config").matches(url))
        // The accepted login is reported to the host exactly once.
        assertEquals(listOf("admin" to "pw1234"), host.credentials)
        // The server's origin is everything before "/IPC", for example a loopback origin with the
        // chosen port.
        val server = url.substringBefore("/IPC")
        // the page's own files and its device requests need the server's digest login
        val page = get("$server/IPC/index.html")
        assertEquals(401, page.code())
        assertTrue(page.header("WWW-Authenticate")!!.startsWith("Digest realm=\"ipsc@host.com\""))
        assertEquals(401, get("$server/ISAPI/System/deviceInfo").code())
        // the web view answers it with the login its client hands out for that realm
        val browser = browser()
        // The digest login passes the local server, which then logs in to the camera with Basic;
        // the body is the camera's deviceInfo reply.
        assertTrue(browser.get("$server/ISAPI/System/deviceInfo").body()!!.string().contains("Front door"))
        // logged in, the file is looked up in the app's assets, which hold no device pages in this build
        assertEquals(404, browser.get("$server/IPC/index.html").code())
    }

    /** a capability answer is kept for the device's serial and version and served again without asking the device */
    @Test
    fun capabilitiesAreAnsweredFromTheCache() {
        open("pw1234")
        val server = pageUrl().substringBefore("/IPC")
        val browser = browser()
        // The same capability path is requested twice and both answers must carry the channel id.
        repeat(2) {
            assertTrue(browser.get("$server/ISAPI/Image/channels/1/capabilities").body()!!.string().contains("<id>1</id>"))
        }
        // Only one of the two requests reached the camera, so the second was answered from the
        // cache.
        assertEquals(1, camera.hits["/ISAPI/Image/channels/1/capabilities"]!!.get())
    }

    /** a refused login tells the user and asks for the credentials again; the right ones open the page */
    @Test
    fun wrongPasswordAsksForCredentialsAgain() {
        open("wrong")
        // The wrong password makes the view call requestCredentials; waitFor returns the action
        // captured there.
        val retry = waitFor { host.credentialsAsked }
        assertEquals("Incorrect user name or password.", ShadowToast.getTextOfLatestToast())
        // Calling that action with the right login starts a new attempt, which must end with the
        // page loaded.
        retry("admin", "pw1234")
        assertTrue(pageUrl().contains("/IPC/#/config"))
        // Only the accepted pair is reported; the refused password is not.
        assertEquals(listOf("admin" to "pw1234"), host.credentials)
    }

    /** under the cloud's config a channel's picture is fetched from the device and served to the page */
    @Test
    fun pictureIsServedUnderTheCloudConfig() {
        // Three arbitrary bytes, compared byte for byte with what the page receives.
        val picture = byteArrayOf(1, 2, 3)
        val device = object : ISAPIRequestProtocol {
            // The stub reports a successful login and answers every request with 200 and the same
            // JPEG bytes, whatever URL it gets.
            override fun verifyLogin() = true
            override fun sendISAPIXmlRequest(request: IsapiRequestInput) = okhttp3.Response.Builder()
                .request(Request.Builder().url("http://127.0.0.1/" + request.url).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("image/jpeg"), picture)).build()
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        view = DeviceConfigView(activity, Robolectric.buildAttributeSet().build())
        // An empty ISAPIRequestParam is passed along with the stub as the last argument; no camera
        // server takes part in this test.
        view.initDevice(DeviceInfo().apply { deviceSerial = "CAMWEB01" }, ISAPIRequestParam(), "/config", host, null, device)
        val answer = browser().get(pageUrl().substringBefore("/IPC") + "/ISAPI/Streaming/channels/101/picture")
        assertEquals(200, answer.code())
        assertArrayEquals(picture, answer.body()!!.bytes())
    }
}
