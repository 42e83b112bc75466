/*
 * Switches a NanoHTTPD server to HTTPS. It loads a keystore bundled in the app assets, decrypts it
 * with the AES key and IV from AesKey, and installs an SSL server socket factory built from it.
 * Any exception along the way is only logged, and the server's socket factory is then left
 * unchanged.
 */
package unnamed

import android.content.Context
import android.content.res.AssetManager
import hik.common.os.aeskey.AesKey
import java.io.InputStream
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import org.nanohttpd.protocols.http.NanoHTTPD
import org.nanohttpd.protocols.http.sockets.SecureServerSocketFactory

/**
 * Code for https access
 */
fun NanoHTTPD.enableHttps(context: Context) {
    try {
        val assetManager: AssetManager = context.getAssets()
        val raw = assetManager.open("android_httpnanod_v1.bks")
        //AES decryption
        val aesKey = AesKey.aesKey()
        val iv = AesKey.iv()
        val inputStream: InputStream = AppHelpers.decryptAesStream(raw, aesKey, iv)
        // use closes the decrypted stream even when loading or factory setup throws.
        inputStream.use {
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // With a null password, KeyStore.load skips the integrity check.
            keyStore.load(it, null)
            val keyManagerFactoy = KeyManagerFactory
                .getInstance(KeyManagerFactory.getDefaultAlgorithm())
            // This password unlocks the private keys in the keystore; a wrong one throws and ends
            // up in the catch.
            keyManagerFactoy.init(keyStore, AesKey.password())
            val sslServerSocketFactory = NanoHTTPD.makeSSLSocketFactory(keyStore, keyManagerFactoy)
            serverSocketFactory = SecureServerSocketFactory(sslServerSocketFactory, null)
        }
    } catch (e1: Exception) {
        ErrorLog.instance.logger.error("Https", "supportHttps: ", e1)
    }
}
