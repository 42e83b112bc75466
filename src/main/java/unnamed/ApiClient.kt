package unnamed

import okhttp3.Authenticator
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.Route
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

/**
 * Plain ISAPI calls to a device on the local network (host and HTTP port given by the caller), used while a
 * device is activated and its platform access is set. Calls with a user name and password answer the
 * device's digest challenge. Each call blocks and returns the device's reply (or throws on a network failure).
 */
object ApiClient {

    private val XML: MediaType? = MediaType.parse("application/xml; charset=UTF-8")

    private fun client(user: String?, password: String?): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
        if (user != null && password != null) builder.authenticator(DigestAuthenticator(user, password))
        return builder.build()
    }

    private fun url(ip: String?, port: Int, path: String) = "http://$ip:$port$path"

    private fun get(ip: String?, port: Int, path: String, user: String? = null, password: String? = null): Response? =
        client(user, password).newCall(Request.Builder().url(url(ip, port, path)).get().build()).execute()

    private fun send(
        method: String, ip: String?, port: Int, path: String, xml: String,
        user: String? = null, password: String? = null
    ): Response? = client(user, password).newCall(
        Request.Builder().url(url(ip, port, path)).method(method, RequestBody.create(XML, xml)).build()
    ).execute()

    /** Whether the device is activated yet (reply holds "Activated"). */
    @JvmStatic
    fun getActivateStatus(ip: String?, port: Int): Response? = get(ip, port, "/SDK/activateStatus")

    /** The device's capabilities before activation (reply holds "EZVIZEnabled"). */
    @JvmStatic
    fun checkSupport(ip: String?, port: Int): Response? = get(ip, port, "/SDK/capabilities")

    /** Sends the app's RSA public key (Base64 of its hex text); the reply's "key" is the encrypted challenge. */
    @JvmStatic
    fun getChallenge(ip: String?, port: Int, publicKeyBase64: String): Response? =
        send("POST", ip, port, "/ISAPI/Security/challenge", "<PublicKey><key>$publicKeyBase64</key></PublicKey>")

    /** Activates the device with the encrypted password (reply's "subStatusCode" tells the result). */
    @JvmStatic
    fun activate(ip: String?, port: Int, passwordEncrypt: String): Response? =
        send("PUT", ip, port, "/ISAPI/System/activate", "<ActivateInfo><password>$passwordEncrypt</password></ActivateInfo>")

    @JvmStatic
    fun activateDevice(ip: String?, port: Int, passwordEncrypt: String): Response? = activate(ip, port, passwordEncrypt)

    /** The security capabilities the device offers the given user. */
    @JvmStatic
    fun checkSecuritySupport(ip: String?, port: Int, user: String, password: String): Response? =
        get(ip, port, "/ISAPI/Security/capabilities?username=$user", user, password)

    /** The device's platform (cloud) access settings. */
    @JvmStatic
    fun getHcServerState(ip: String?, port: Int, user: String, password: String): Response? =
        get(ip, port, "/ISAPI/System/Network/EZVIZ", user, password)

    @JvmStatic
    fun getPlatformAccess(ip: String?, port: Int, user: String, password: String): Response? =
        getHcServerState(ip, port, user, password)

    /** Turns platform access on or off with the given operation code. */
    @JvmStatic
    fun setHcServerState(
        ip: String?, port: Int, user: String, password: String, enabled: Boolean, operateCode: String
    ): Response? = send(
        "PUT", ip, port, "/ISAPI/System/Network/EZVIZ",
        "<EZVIZ><enabled>$enabled</enabled><operateCode>$operateCode</operateCode></EZVIZ>", user, password
    )

    @JvmStatic
    fun enablePlatformAccess(
        ip: String?, port: Int, user: String, password: String, enabled: Boolean, operateCode: String
    ): Response? = setHcServerState(ip, port, user, password, enabled, operateCode)

    /** Turns platform access on or off, keeping the given server addressing. */
    @JvmStatic
    fun setPlatformAccess(
        ip: String?, port: Int, user: String, password: String, enabled: Boolean, operateCode: String,
        addressingFormatType: String, hostName: String
    ): Response? = send(
        "PUT", ip, port, "/ISAPI/System/Network/EZVIZ",
        "<EZVIZ><enabled>$enabled</enabled><addressingFormatType>$addressingFormatType</addressingFormatType>" +
            "<hostName>$hostName</hostName><operateCode>$operateCode</operateCode></EZVIZ>", user, password
    )

    /** The device's network interfaces. */
    @JvmStatic
    fun getNetworkInfo(ip: String?, port: Int, user: String, password: String): Response? =
        get(ip, port, "/ISAPI/System/Network/interfaces", user, password)

    /** Answers an HTTP digest challenge (RFC 2617, MD5) once per request. */
    private class DigestAuthenticator(private val user: String, private val password: String) : Authenticator {
        private var count = 0

        override fun authenticate(route: Route?, response: Response): Request? {
            if (response.request().header("Authorization") != null) return null
            val header = response.headers("WWW-Authenticate").firstOrNull { it.startsWith("Digest", true) } ?: return null
            val params = Regex("(\\w+)=(\"([^\"]*)\"|[^,\\s]+)").findAll(header.substring(6))
                .associate { it.groupValues[1].lowercase() to (it.groupValues[3].ifEmpty { it.groupValues[2] }) }
            val realm = params["realm"] ?: ""
            val nonce = params["nonce"] ?: ""
            val qop = params["qop"]?.split(',')?.map { it.trim() }?.firstOrNull { it == "auth" }
            val request = response.request()
            val uri = request.url().encodedPath() + (request.url().encodedQuery()?.let { "?$it" } ?: "")
            val ha1 = md5("$user:$realm:$password")
            val ha2 = md5("${request.method()}:$uri")
            val nc = String.format("%08x", ++count)
            val cnonce = ByteArray(8).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
            val digest = if (qop != null) md5("$ha1:$nonce:$nc:$cnonce:$qop:$ha2") else md5("$ha1:$nonce:$ha2")
            val value = StringBuilder("Digest username=\"$user\", realm=\"$realm\", nonce=\"$nonce\", uri=\"$uri\", response=\"$digest\"")
            params["opaque"]?.let { value.append(", opaque=\"$it\"") }
            if (qop != null) value.append(", qop=$qop, nc=$nc, cnonce=\"$cnonce\"")
            return request.newBuilder().header("Authorization", value.toString()).build()
        }

        private fun md5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
