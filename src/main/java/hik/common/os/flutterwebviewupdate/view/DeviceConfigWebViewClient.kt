/*
 * A WebViewClient that tears down the shared loading indicator when a page finishes, an HTTP error
 * arrives, or an auth or SSL challenge comes in. Teardown hides LoadingState's layout, stops and
 * drops its sprite, and clears its context. For auth and SSL challenges, the optional listener is
 * asked first. Any result other than true falls back to the base WebViewClient handling.
 */
package hik.common.os.flutterwebviewupdate.view

import android.net.http.SslError
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import unnamed.LoadingState
import unnamed.WebViewListener

class DeviceConfigWebViewClient : WebViewClient() {

    /**
     * When this is null, auth and SSL challenges always go to the base class.
     */
    var listener: WebViewListener? = null

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // If get() returns null, hiding is skipped, but the sprite and context are still reset.
        LoadingState.loadingLayout.get()?.let { viewGroup ->
            viewGroup.visibility = View.GONE
        }
        LoadingState.loadingSprite?.stop()
        // The sprite is nulled after stopping, so any later teardown's safe-call stop() does
        // nothing.
        LoadingState.loadingSprite = null
        LoadingState.context.clear()
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String,
    ) {

        // "!= true" treats both a missing listener and a false result as unhandled.
        if (listener?.onHttpAuthRequest(this, view, handler, host, realm) != true) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
        // Loading is torn down after every auth challenge, whether or not the listener handled it.
        LoadingState.loadingLayout.get()?.let { viewGroup ->
            viewGroup.visibility = View.GONE
        }
        LoadingState.loadingSprite?.stop()
        LoadingState.loadingSprite = null
        LoadingState.context.clear()
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // This callback fires for any failing resource, so one failed subresource hides the
        // indicator for the whole page.
        LoadingState.loadingLayout.get()?.let { viewGroup ->
            viewGroup.visibility = View.GONE
        }
        LoadingState.loadingSprite?.stop()
        LoadingState.loadingSprite = null
        LoadingState.context.clear()
    }


    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // A listener returning true takes responsibility for calling proceed or cancel on the
        // handler.
        if (listener?.onSslError(this, view, handler, error) != true) {
            super.onReceivedSslError(view, handler, error)
        }
        LoadingState.loadingLayout.get()?.let { viewGroup ->
            viewGroup.visibility = View.GONE
        }
        LoadingState.loadingSprite?.stop()
        LoadingState.loadingSprite = null
        LoadingState.context.clear()

    }

}
