package hik.common.os.isapiclient.okhttp.https

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS settings for the request clients.
 */
object HttpsUtil {
    /** the socket factory and the trust manager it was made with, set together */
    class SSLParams {
        lateinit var ssLSocketFactory: SSLSocketFactory
        lateinit var trustManager: X509TrustManager
    }
}
