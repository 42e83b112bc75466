/*
 * OkHttp calls authenticate after a 401, and a null return ends the login attempt. For digest, the
 * challenge's parameters are parsed first. HA1 is hashed from user, realm and password, and HA2
 * from the method and the request path. Both are then combined with the nonce into the response
 * value. One instance is shared by every request of its client, so nonceCount is common to all of
 * them.
 */
package hik.common.os.isapiclient.request

import java.util.UUID
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import unnamed.DigestHash

/**
 * Answers an HTTP login challenge with the user that [credentials] gives (name to password):
 * digest (RFC 2617, qop "auth" or none) or basic. A challenge to a request that already carried a
 * login is not answered again.
 */
class DigestAuthenticator(private val credentials: () -> Pair<String, String>) : Authenticator {
    /**
     * Raised under this object's lock, so concurrent retries get distinct nc values.
     */
    private var nonceCount = 0

    override fun authenticate(route: Route?, response: Response): Request? {
        // Stops OkHttp from retrying forever when the credentials are wrong.
        if (response.request().header("Authorization") != null) return null
        val (user, password) = credentials()
        val challenges = response.headers("WWW-Authenticate")
        val digest = challenges.firstOrNull { it.startsWith("Digest", ignoreCase = true) }
        if (digest == null) {
            // With neither Digest nor Basic offered, there is no retry.
            if (challenges.none { it.startsWith("Basic", ignoreCase = true) }) return null
            return response.request().newBuilder().header("Authorization", Credentials.basic(user, password)).build()
        }
        // Takes key=value pairs after the scheme word, with keys lower-cased. Group 2 holds quoted
        // values and group 3 bare ones. Example: realm="IPC", qop=auth gives realm→IPC and
        // qop→auth.
        val params = PARAM.findAll(digest.substringAfter(' ')).associate {
            it.groupValues[1].lowercase() to (it.groupValues[2].ifEmpty { it.groupValues[3] })
        }
        val realm = params["realm"] ?: ""
        // Without a nonce no digest can be formed.
        val nonce = params["nonce"] ?: return null
        val url = response.request().url()
        // Example: /ISAPI/System/deviceInfo?format=json, the encoded path plus its query.
        val uri = url.encodedPath() + (url.encodedQuery()?.let { "?$it" } ?: "")
        val ha1 = DigestHash.hash("$user:$realm:$password")
        val ha2 = DigestHash.hash("${response.request().method()}:$uri")
        // Only "auth" is picked from a list such as "auth,auth-int". Without it, the form without
        // nc and cnonce is used.
        val qop = params["qop"]?.split(',')?.map { it.trim() }?.firstOrNull { it == "auth" }
        val header = StringBuilder("Digest username=\"$user\", realm=\"$realm\", nonce=\"$nonce\", uri=\"$uri\"")
        if (qop != null) {
            // nc is eight hex digits, so the third counted request sends 00000003.
            val nc = String.format("%08x", synchronized(this) { ++nonceCount })
            val cnonce = UUID.randomUUID().toString().replace("-", "")
            header.append(", qop=$qop, nc=$nc, cnonce=\"$cnonce\"")
            header.append(", response=\"${DigestHash.hash("$ha1:$nonce:$nc:$cnonce:$qop:$ha2")}\"")
        } else {
            header.append(", response=\"${DigestHash.hash("$ha1:$nonce:$ha2")}\"")
        }
        // opaque is echoed back unchanged when the server gave one.
        params["opaque"]?.let { header.append(", opaque=\"$it\"") }
        return response.request().newBuilder().header("Authorization", header.toString()).build()
    }

    private companion object {
        /**
         * Matches key="quoted value" or key=bare value ending at a comma or whitespace.
         */
        val PARAM = Regex("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))")
    }
}
