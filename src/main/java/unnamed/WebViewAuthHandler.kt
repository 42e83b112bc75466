/*
 * Answers WebView HTTP auth and SSL error callbacks. HTTP auth proceeds with the constructor's
 * user name and password for one fixed realm only and returns false for any other realm. On an SSL
 * error it takes the SHA-256 of the server certificate and compares it with the SHA-256 of a
 * certificate stored encrypted in the app assets. Only an exact match proceeds; otherwise it
 * returns false without touching the handler.
 */
package unnamed

import android.content.Context
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import hik.common.os.aeskey.AesKey
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Arrays

/**
 * web视图检验处理
 *
 */
class WebViewAuthHandler(private val context: Context,
    private val userName: String,
    private val password: String) : WebViewListener {

    /**
     * 处理Http身份认证请求
     */
    override fun onHttpAuthRequest(
        webViewClient: WebViewClient,
        view: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String
    ): Boolean {
        return when (realm) {
            "ipsc@host.com" -> {
                handler.proceed(userName, password)
                true
            }
            else -> false
        }
    }

    /**
     * 处理 SSL 认证
     */
    override fun onSslError(webViewClient: WebViewClient, view: WebView, handler: SslErrorHandler, error: SslError): Boolean {
        var certName = "android_https.cer"
        val sslCertificate = error.certificate

        // saveState keeps the certificate's encoded bytes under this bundle key; if they are
        // absent, no comparison is possible and the method returns false.
        val bundle = SslCertificate.saveState(sslCertificate)
        val rawArray = bundle.getByteArray("x509-certificate")
        val certFingerPrint: ByteArray

        if (rawArray != null) {
            val byteArrayInputStream = ByteArrayInputStream(rawArray)
            certFingerPrint = byteArrayInputStream.use {
                val cer = CertificateFactory.getInstance("X.509").generateCertificate(byteArrayInputStream) as X509Certificate
                MessageDigest.getInstance("SHA-256").digest(cer.encoded)
            }
        } else {
            return false
        }

        // 本地证书为加密存储，需先解密
        val localInputStream = CipherStreamUtils.decrypt(context.assets.open(certName), AesKey.aesKey(), AesKey.iv())
        val fingerPrint = localInputStream.use {
            val localObj = CertificateFactory.getInstance("X.509").generateCertificate(localInputStream) as X509Certificate
            MessageDigest.getInstance("SHA-256").digest(localObj.encoded)
        }
        // Arrays.equals compares the two 32-byte digests element by element, not by reference.
        if (Arrays.equals(certFingerPrint, fingerPrint)) {
            handler.proceed()
            return true
        } else {
            return false
        }
    }
}
