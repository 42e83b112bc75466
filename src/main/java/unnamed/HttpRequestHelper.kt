/*
 * Sends JSON HTTP requests through OkHttp, using one of two lazily built, cached clients. init
 * must run before any request to a trusted host, because building the SSL client reads a
 * certificate from the stored Application's assets; any later init call is ignored. request turns
 * the URL into an HttpUrl, adds query parameters and headers, and serialises a body with Gson for
 * methods other than GET. It then picks the SSL client when the host matches a trusted entry and
 * the default client otherwise. Results arrive asynchronously through ResponseCallback.
 */
package unnamed

import android.app.Application
import android.net.Uri
import hik.common.os.isapiclient.okhttp.https.HttpsUtil
import hik.common.os.isapiclient.util.JsonUtils
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

object HttpRequestHelper {

    /**
     * Guards init so that only the first call stores the context, certificate path and hosts.
     */
    private var initialized = false

    private lateinit var context: Application
    private var certAssetPath: String = ""
    private val trustedHosts = HashSet<String>()
    private var sslClient: OkHttpClient? = null
    private var defaultClient: OkHttpClient? = null

    @JvmStatic
    fun init(context: Application, cerAssetPath: String, set: Set<String>) {
        if (!initialized) {
            initialized = true
            this.context = context
            certAssetPath = cerAssetPath
            trustedHosts.addAll(set)
        }
    }

    /**
     * Accepts the host if the platform's default verifier does, or if the exact name is in
     * trustedHosts; the SSL client uses this as its hostname verifier.
     */
    @JvmStatic
    fun verifyHostname(hostname: String, session: SSLSession?): Boolean {
        // The default HostnameVerifier
        val hv = HttpsURLConnection.getDefaultHostnameVerifier()
        return hv.verify(hostname, session) || trustedHosts.contains(hostname)
    }

    fun request(
        url: String,
        method: String,
        headers: Map<String?, String?>,
        mark: String? = null,
        body: Map<Any?, Any?> = emptyMap(),
        listBody: List<*> = emptyList<Any>(),
        formParams: Map<String, Any> = emptyMap(),
        onSuccess: ((url: Any?, responseStr: Any?) -> Unit)? = null,
        onFailure: ((e: Any?) -> Unit)? = null
    ) {

        val parse = Uri.parse(url)
        val schema = parse.scheme ?: ""
        val host = parse.host ?: ""
        val port = parse.port
        var pathStr = parse.path ?: ""
        // Strips one leading slash, so the path /a/b reaches addPathSegments as a/b.
        if (pathStr.startsWith("/")) {
            pathStr = pathStr.substring(1)
        }

        // Uri.getPort returns -1 when the URL has no port, so only a valid explicit port is set;
        // otherwise HttpUrl falls back to the scheme's default port.
        val urlBuilder = if (port in 1..65535) {
            HttpUrl.Builder().scheme(schema).host(host).port(port)
                .addPathSegments(pathStr)
        } else {
            HttpUrl.Builder().scheme(schema).host(host)
                .addPathSegments(pathStr)
        }

        // formParams become URL query parameters, not a form body, with each value converted
        // through toString.
        for (entry in formParams.entries) {
            urlBuilder.addQueryParameter(entry.key, entry.value.toString())
        }

        val requestBuilder = Request.Builder().url(urlBuilder.build())
        for (entry in headers) {
            requestBuilder.addHeader(entry.key, entry.value)
        }

        // The JSON content type is added for every method, GET included.
        requestBuilder.addHeader("content-type", "application/json; charset=utf-8")
        val request: Request = if (method != "GET") {
            // A non-empty listBody takes precedence over body; when both are empty, the empty map
            // serialises as {}.
            val reqBody: String? = if (listBody.isNotEmpty()) {
                JsonUtils.getGson().toJson(listBody)
            } else {
                JsonUtils.getGson().toJson(body)
            }
            requestBuilder.method(
                method, RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), reqBody
                )
            ).build()
        } else {
            requestBuilder.method(method, null).build()
        }

        val client: OkHttpClient
        // Uses a substring match: a trusted entry b.c matches the host a.b.c.
        if (trustedHosts.any { host.contains(it) }) {
            // Built once and then reused. The key store holds only the asset certificate, under
            // the alias ca, so this client trusts chains rooted at that certificate.
            if (sslClient == null) {
                val applicationContext = context.applicationContext

                val sslParams = HttpsUtil.SSLParams()

                try {
                    val certificateInputStream = applicationContext.assets.open(certAssetPath)
                    val certificateFactory = CertificateFactory.getInstance("X.509")
                    val certificate = certificateInputStream.use {
                        certificateFactory.generateCertificate(it) as X509Certificate
                    }
                    val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                    // load(null) creates an empty key store before the certificate entry is added.
                    keyStore.load(null)
                    keyStore.setCertificateEntry("ca", certificate)

                    val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
                    val trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm)
                    trustManagerFactory.init(keyStore)

                    val trustManagers = trustManagerFactory.trustManagers

                    // Exactly one X509TrustManager is required, because sslSocketFactory takes it
                    // alongside the socket factory.
                    check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
                        "Unexpected default trust managers:" + trustManagers.contentToString()
                    }

                    val trustManager = trustManagers[0] as X509TrustManager
                    val sslContext = SSLContext.getInstance("TLS")
                    sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
                    val factory = sslContext.socketFactory
                    sslParams.ssLSocketFactory = factory
                    sslParams.trustManager = trustManager
                } catch (e: Exception) {
                    throw AssertionError(e)
                }
                sslClient = HttpClientFactory.getInstance()
                    .clientBuilder()
                    .sslSocketFactory(sslParams.ssLSocketFactory, sslParams.trustManager)
                    .hostnameVerifier(::verifyHostname)
                    .build()
            }
            client = checkNotNull(sslClient)
        } else {
            // Built once from the shared factory, with no SSL settings changed.
            if (defaultClient == null) {
                defaultClient = HttpClientFactory.getInstance()
                    .clientBuilder()
                    .build()
            }
            client = checkNotNull(defaultClient)
        }

        // enqueue runs the call on OkHttp's dispatcher threads, so the callbacks fire there and
        // not on the calling thread.
        client.newCall(request).enqueue(ResponseCallback(onFailure, onSuccess))
    }

}
