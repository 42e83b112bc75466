package hik.common.os.deviceconfigwebview.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebView
import java.util.UUID
import unnamed.LocalWebServer

/**
 * The web view of the device configuration page. It is made on a MutableContextWrapper so that a
 * pooled one can be moved to another screen, and carries its client, the local server that serves
 * the page on [port], and the user name that server's digest login is given for.
 */
@SuppressLint("SetJavaScriptEnabled")
class DeviceConfigWebView(context: Context) : WebView(MutableContextWrapper(context)) {
    var configClient: DeviceConfigWebViewClient? = DeviceConfigWebViewClient(this)
    var port = 0
    lateinit var server: LocalWebServer
    val userName: String = UUID.randomUUID().toString().replace("-", "")

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        setWebViewClient(configClient!!)
    }

    /** Stops the local server (off the main thread: it waits for its listening thread). */
    fun release() {
        if (::server.isInitialized) {
            server.removeDigestUser(userName)
            server.stop()
        }
    }
}
