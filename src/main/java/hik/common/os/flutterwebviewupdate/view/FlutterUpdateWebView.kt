/*
 * A WebView subclass that applies a fixed set of settings in both constructors and installs a
 * DeviceConfigWebViewClient. Loading teardown and auth and SSL callbacks are therefore routed
 * through that client. It keeps a localhost HTTPS base URL and a port, plus an optional
 * LocalFileWebServer that the companion stopServer stops.
 */
package hik.common.os.flutterwebviewupdate.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView
import unnamed.LocalFileWebServer

/**
 * 浏览器配置
 */
class FlutterUpdateWebView : WebView {

    val baseUrl = "https://127.0.0.1:"
    var port = 9099

    // WebViewClient
    private var webViewClient: DeviceConfigWebViewClient? = null
    var server: LocalFileWebServer? = null

    /**
     * A null context fails at the !! before the WebView is built.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        configureSettings()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        configureSettings()
    }

    private fun configureSettings() {
        settings.apply {
            // JavaScript 设置
            javaScriptEnabled = true
            blockNetworkLoads = false // 允许网络请求
            // 缩放支持
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            // 布局算法
            useWideViewPort = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadWithOverviewMode = true
            // 地理位置
            setGeolocationEnabled(true)
            // 安全设置
            allowFileAccess = false
            domStorageEnabled = true
            defaultTextEncodingName = "utf-8"
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            allowContentAccess = true
            allowFileAccessFromFileURLs = false // 建议设为 false
            allowUniversalAccessFromFileURLs = false // 建议设为 false
            // Pinned at 100 so that the system font scale does not resize page text.
            textZoom = 100
        }

        // The client is created with a null listener, so until one is set, auth and SSL go to the
        // default handling.
        webViewClient = DeviceConfigWebViewClient()
        webViewClient!!.let {
            setWebViewClient(it)
        }
    }

    companion object {
        fun stopServer(webView: FlutterUpdateWebView) {
            // Does nothing when no server has been assigned.
            webView.server?.stop()
        }
    }


}
