package unnamed

import java.security.MessageDigest

/** Derives a symmetric key from a secret: SHA-256 of its UTF-8 bytes, cut to keyLength bits (at most 256). */
object KeyUtil {
    @JvmStatic
    fun deriveKey(secret: String, keyLength: Int): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256").digest(secret.toByteArray(Charsets.UTF_8))
        val bytes = (keyLength / 8).coerceIn(1, digest.size)
        return digest.copyOf(bytes)
    }
}
