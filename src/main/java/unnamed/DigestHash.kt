package unnamed

import java.security.MessageDigest

/** The hash of HTTP digest logins: MD5 as lower-case hex. */
object DigestHash {
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
