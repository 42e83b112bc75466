package unnamed

import android.net.http.SslError
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Answers a web view client's authentication questions; each call returns true when it handled the
 * request (the client then does nothing more with it).
 */
interface WebViewListener {
    fun onHttpAuthRequest(webViewClient: WebViewClient, view: WebView, handler: HttpAuthHandler, host: String, realm: String): Boolean

    fun onSslError(webViewClient: WebViewClient, view: WebView, handler: SslErrorHandler, error: SslError): Boolean
}
