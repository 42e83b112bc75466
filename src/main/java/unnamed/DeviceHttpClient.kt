package unnamed

import com.hikvision.hikconnect.utils.EncryptUtils
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

/** Plain HTTP requests to a device on the local network, signed in with HTTP digest authentication. */
object DeviceHttpClient {

    /** The device's page that carries its QR label (serial and verify code). */
    private const val QR_CODE_PATH = "/ISAPI/System/deviceQRCode"

    /**
     * Fetches the QR page of the device at [ip]:[port] as [userName]/[password]; null when no address is
     * known or the device can't be reached.
     */
    @JvmStatic
    fun requestQrCode(ip: String, port: Int, userName: String, password: String?): Response? {
        if (ip.isEmpty()) return null
        val client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .authenticator(DigestAuthenticator(userName, password ?: ""))
            .build()
        val request = Request.Builder().url("http://$ip:$port$QR_CODE_PATH").get().build()
        return try {
            client.newCall(request).execute()
        } catch (e: java.io.IOException) {
            null
        }
    }

    /** Answers a 401 digest challenge (RFC 2617, qop "auth" when offered) once. */
    private class DigestAuthenticator(private val userName: String, private val password: String) : Authenticator {

        private val random = SecureRandom()

        override fun authenticate(route: Route?, response: Response): Request? {
            if (response.request().header("Authorization") != null) return null
            val challenge = response.headers("WWW-Authenticate").firstOrNull { it.startsWith("Digest", ignoreCase = true) }
                ?: return null
            val params = Regex("(\\w+)=(\"([^\"]*)\"|[^,\\s]+)").findAll(challenge.substring(6))
                .associate { it.groupValues[1].lowercase() to (it.groups[3]?.value ?: it.groupValues[2]) }
            val realm = params["realm"] ?: ""
            val nonce = params["nonce"] ?: return null
            val qop = params["qop"]?.split(',')?.map { it.trim() }?.firstOrNull { it == "auth" }
            val request = response.request()
            val uri = request.url().encodedPath() + (request.url().encodedQuery()?.let { "?$it" } ?: "")
            val ha1 = EncryptUtils.MD5.digest("$userName:$realm:$password")
            val ha2 = EncryptUtils.MD5.digest("${request.method()}:$uri")
            val header = StringBuilder("Digest username=\"$userName\", realm=\"$realm\", nonce=\"$nonce\", uri=\"$uri\"")
            if (qop != null) {
                val cnonce = java.lang.Long.toHexString(random.nextLong())
                val nc = "00000001"
                val digest = EncryptUtils.MD5.digest("$ha1:$nonce:$nc:$cnonce:$qop:$ha2")
                header.append(", qop=$qop, nc=$nc, cnonce=\"$cnonce\", response=\"$digest\"")
            } else {
                header.append(", response=\"${EncryptUtils.MD5.digest("$ha1:$nonce:$ha2")}\"")
            }
            params["opaque"]?.let { header.append(", opaque=\"$it\"") }
            return request.newBuilder().header("Authorization", header.toString()).build()
        }
    }
}
