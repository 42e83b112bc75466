/*
 * Builds and parses the raw HTTP-style text exchanged with an alarm host, with optional Digest
 * authentication based on the shared UserCache singleton. buildDigestRequest writes a request
 * line, then an Authorization header computed from the cached user name, password and nonce when
 * digest is needed, then the body. parseResponse splits a reply into status line and body and
 * turns each non-200 status into an AlarmHostException; for 400 and 401 the exception carries the
 * nonce taken from the headers. encryptPayload XML-escapes and Base64-encodes text, then
 * AES-encrypts it using a key derived from the cached password plus salt and an IV from the cache,
 * and returns hex. generateNonce stores a fresh client nonce in UserCache, and fromJson turns
 * parse failures into null.
 */
package unnamed

import android.text.TextUtils
import android.util.Base64

import com.hikvision.hikconnect.sdk.exception.AlarmHostException
import com.hikvision.hikconnect.sdk.pre.model.device.alarmhost.axiom.AxiomResponseInfo
import com.hikvision.hikconnect.utils.EncryptUtils
import com.hikvision.hikconnect.utils.JsonUtils

import java.util.UUID

object AxiomAuthUtil {
    val TAG: String = AxiomAuthUtil::class.java.simpleName

    /**
     * The output shape depends on UserCache.needDigest. With digest it is "GET /x
     * HTTP/1.1\r\nAuthorization: Digest ...\r\n", followed by "\r\n" and the body when a body is
     * given. Without digest it is "GET /x\r\n" followed directly by the body, with no protocol
     * token and no blank line. The name, password and nonce are read from the cache at call time.
     */
    fun buildDigestRequest(
        method: String,
        uri: String,
        body: String? = null,
        realm: String = "DVRNVRDVS"
    ): String {
        val builder = StringBuilder()
        val user = UserCache.getInstance()
        val isNeedDigest = user.needDigest

        builder.append(method).append(" ").append(uri)
        if (isNeedDigest) {
            builder.append(" HTTP/1.1").append("\r\n")
            val userName = user.userName
            val psw = user.password
            val nonce = user.nonce

            // a=user:realm:psw => md5 (a1)
            val a1 = "$userName:$realm:$psw"

            // a2=method:uri => md5 (a2)
            val a2 = "$method:$uri"
            AppLogger.logDebug(TAG, "A2=$a2")

            // The response is MD5(MD5(a1):nonce:MD5(a2)), the digest form with no qop or client
            // nonce, so only the cached server nonce enters it.
            val md51 = EncryptUtils.MD5.digest(a1)
            val md52 = EncryptUtils.MD5.digest(a2)
            AppLogger.logDebug(TAG, "MD5 A2=$md52")

            // response=md5 (a1:nonce:a2)
            val start = EncryptUtils.MD5.digest("$md51:$nonce:$md52")
            AppLogger.logDebug(TAG, "response=$start")
            // The header carries only username, nonce and response. realm is mixed into a1 but is
            // not written out.
            val header = "${"Authorization: Digest username=\"$userName" + "\", nonce=\"$nonce" + "\", response=\""}" + start + "\""
            AppLogger.logDebug(TAG, "header=$header")

            builder.append(header).append("\r\n")
            // The blank line that ends the headers is added only together with a non-empty body,
            // so an empty body leaves the request ending after the Authorization line.
            if (!TextUtils.isEmpty(body)) {
                builder.append("\r\n").append(body)
            }
        } else {
            builder.append("\r\n")
            if (!TextUtils.isEmpty(body)) {
                builder.append(body)
            }
        }

        AppLogger.logDebug(TAG, "apiData=$builder")
        return builder.toString()
    }

    /**
     * A null or empty reply becomes exception -1 with no data. A successful reply leaves exception
     * unset and puts the body in data.
     */
    fun parseResponse(response: String?): AxiomResponseInfo {
        val bean = AxiomResponseInfo()
        if (TextUtils.isEmpty(response)) {
            bean.exception = AlarmHostException(-1)
            AppLogger.logDebug(TAG, "body: ${bean.data}")
            return bean
        }

        // 分开头部和body
        val splits = response?.split("\r\n\r\n", limit = 2)
        // A reply with no blank line that does not start with "HTTP/1.1" is taken as a bare body,
        // with no status to check.
        if (splits != null && splits.size == 1 && !splits[0].startsWith("HTTP/1.1")) {
            bean.data = splits[0]
            AppLogger.logDebug(TAG, "body: ${bean.data}")
            return bean
        }
        val header = splits!![0]
        val headerLines = header.split("\r\n")
        // The status line is split on spaces, so "HTTP/1.1 401 Unauthorized" gives lineZero[1] =
        // "401". Fewer than two tokens means the reply has no status and gives -1.
        val lineZero = headerLines[0].split(" ")
        if (lineZero.size < 2) {
            bean.exception = AlarmHostException(-1)
            AppLogger.logDebug(TAG, "body: ${bean.data}")
            return bean
        }
        // 401: Authorization
        if (TextUtils.equals(lineZero[1], "200")) {
            bean.data = splits[1]
        } else if (TextUtils.equals(lineZero[1], "401") ||
            TextUtils.equals(lineZero[1], "400")
        ) {
            // The nonce is taken from the last field of the last header line. For example,
            // `WWW-Authenticate: Digest realm="r", nonce="abc"` has the last comma part `
            // nonce="abc"`; removing the quotes and splitting at the first '=' gives "abc".
            val lastLine = headerLines[headerLines.size - 1]
            val lastLineParts = lastLine.split(",")
            val nonce = lastLineParts[lastLineParts.size - 1]
            val nonceStr = nonce.replace("\"", "").split("=", limit = 2)[1]
            bean.exception = AlarmHostException(nonceStr, lineZero[1].toInt())
        } else {
            // 404, 403 and 406 keep their own code, and every other non-200 status falls to -1.
            if (TextUtils.equals(lineZero[1], "404")) {
                bean.exception = AlarmHostException(404)
            } else if (TextUtils.equals(lineZero[1], "403")) {
                bean.exception = AlarmHostException(403)
            } else if (TextUtils.equals(lineZero[1], "406")) {
                bean.exception = AlarmHostException(406)
            } else {
                bean.exception = AlarmHostException(-1)
            }
        }
        AppLogger.logDebug(TAG, "body: ${bean.data}")
        return bean
    }

    /**
     * Empty or null input returns "". null is returned only when the AES step throws or gives
     * null.
     */
    fun encryptPayload(data: String?, keyLength: Int, salt: String): String? {
        // 加密
        if (TextUtils.isEmpty(data)) {
            return ""
        }
        // & is escaped first so the & in the inserted &gt; and &lt; is not escaped a second time.
        val xmlCode = data!!.replace("&".toRegex(), "&amp;").replace(">".toRegex(), "&gt;")
            .replace("<".toRegex(), "&lt;")
        // The IV is a hex string from UserCache, read two digits per byte, so "0a1f" gives [0x0a,
        // 0x1f]. A null IV throws at the !! below.
        val keySalt = UserCache.getInstance().getIv()
        // The key material is the cached password followed by salt, or salt alone when no password
        // is cached.
        val pws =
            if (TextUtils.isEmpty(UserCache.getInstance().password)) salt else UserCache.getInstance().password + salt
        val key = KeyUtil.deriveKey(pws, keyLength)
        val s = keySalt!!
        val iv = ByteArray(s.length / 2)
        for (i in 0 until s.length / 2) {
            iv[i] = s.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }

        //AES加密
        val password = ByteArray(16)
        // Only the first 16 bytes of the derived key are used. deriveKey must return at least 16
        // bytes, or arraycopy throws.
        System.arraycopy(key, 0, password, 0, 16)
        val orignFormat = xmlCode.toByteArray()
        // What is encrypted is the Base64 text of the escaped XML. The line breaks that
        // Base64.DEFAULT inserts are stripped first.
        val base64Code = Base64.encodeToString(orignFormat, Base64.DEFAULT)
        val base64Result = base64Code.replace("\n".toRegex(), "").replace("\r".toRegex(), "")
        val base64ResultBytes = base64Result.toByteArray()
        var encryptData: ByteArray? = null
        try {
            encryptData = AesUtil.encrypt(password, iv, base64ResultBytes)
        } catch (ignored: Exception) {
        }
        if (encryptData == null) {
            return null
        }
        val buffer = StringBuffer()
        // Each byte becomes two lowercase hex digits. -1 masks to 0xFF and gives "ff", and 5 gives
        // "5", which is padded to "05".
        for (b in encryptData) {
            //byte 转 int
            val v = b.toInt() and 0xFF
            val str = Integer.toHexString(v)
            //pad with zero if needed
            if (str.length == 1) {
                buffer.append("0")
            }
            buffer.append(str)
        }
        //hex 转 string

        val base64Xml = buffer.toString()
        AppLogger.logDebug(TAG, "AES加密后：$base64Xml")
        return base64Xml
    }

    /**
     * This gives 32 lowercase hex characters (a UUID without dashes). Each call overwrites the
     * clientNonce stored in UserCache.
     */
    fun generateNonce(): String {
        val nonce = UUID.randomUUID().toString().replace("-", "").lowercase()
        UserCache.getInstance().clientNonce = nonce
        return nonce
    }

    /**
     * Any exception thrown by JsonUtils becomes null, so null covers both bad input and a null
     * parse result.
     */
    fun <T> fromJson(data: String, clazz: Class<T>): T? {
        return try {
            JsonUtils.fromJson(data, clazz)
        } catch (ignore: Exception) {
            null
        }
    }

}
