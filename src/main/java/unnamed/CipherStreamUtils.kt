package unnamed

import java.io.InputStream

/**
 * Opens an encrypted asset of the app. The app's encrypted assets are not decoded in this build
 * (their key is not part of it, see AesKey), so this fails.
 */
object CipherStreamUtils {
    @JvmStatic
    fun decrypt(input: InputStream, key: ByteArray, iv: ByteArray): InputStream {
        input.close()
        throw UnsupportedOperationException("encrypted assets are not decoded in this build")
    }
}
