package unnamed

import android.webkit.JavascriptInterface

/** The object a device page's scripts call (registered as "app"): passes the page's calls to [listener]. */
class JsBridge(private val listener: JsBridgeListener) {

    interface JsBridgeListener {
        fun onBackClicked()
        fun onDeviceConfigReady()
        fun onSessionReady()
        fun reLoadCurrentUrl()
        fun onLoadingChanged(isLoading: Boolean)
    }

    @JavascriptInterface
    fun onBackClicked() = listener.onBackClicked()

    @JavascriptInterface
    fun onDeviceConfigReady() = listener.onDeviceConfigReady()

    @JavascriptInterface
    fun onSessionReady() = listener.onSessionReady()

    @JavascriptInterface
    fun reLoadCurrentUrl() = listener.reLoadCurrentUrl()

    @JavascriptInterface
    fun onLoadingChanged(isLoading: Boolean) = listener.onLoadingChanged(isLoading)
}
