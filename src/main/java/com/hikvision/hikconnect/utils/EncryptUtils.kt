package com.hikvision.hikconnect.utils

import java.security.MessageDigest
import java.security.SecureRandom

/**
 * The session credentials of a panel user. A user added to a panel carries two random salts; its
 * session auth is a SHA-256 digest over the text, the account password and the two salts, so the
 * panel can check a login without the password itself.
 */
object EncryptUtils {

    private val random = SecureRandom()

    /** A new random salt: 32 hex digits. */
    @JvmStatic
    fun generateSalt(): String {
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        return toHex(bytes)
    }

    /**
     * The session auth of [text] (a user name, phone or e-mail) for [password] under [salt] and
     * [salt2]: sha256(sha256(text + salt + password) + salt2), in hex. Missing parts count as empty.
     */
    @JvmStatic
    fun encryptSessionAuth(text: String?, salt: String?, salt2: String?, password: String?): String {
        val inner = sha256(text.orEmpty() + salt.orEmpty() + password.orEmpty())
        return sha256(inner + salt2.orEmpty())
    }

    /** The session auth of [text] for [password] under [salt] and [salt2] (as encryptSessionAuth). */
    @JvmStatic
    fun calculateSessionAuth(text: String?, salt: String?, salt2: String?, password: String?): String =
        encryptSessionAuth(text, salt, salt2, password)

    /** The session auth of [text] for [password] under [salt] and [salt2] (as encryptSessionAuth). */
    @JvmStatic
    fun getSessionAuthInfo(text: String?, salt: String?, salt2: String?, password: String?): String =
        encryptSessionAuth(text, salt, salt2, password)

    @JvmStatic
    fun sha256(text: String): String =
        toHex(MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)))

    /** MD5 as lowercase hex, as HTTP digest authentication hashes its parts. */
    object MD5 {
        @JvmStatic
        fun digest(text: String): String =
            toHex(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))
    }

    private fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        bytes.forEach { sb.append(String.format("%02x", it.toInt() and 0xff)) }
        return sb.toString()
    }
}
