package unnamed

import hik.common.os.deviceconfigwebview.webview.DeviceConfigWebView
import java.util.Stack

/** Device-config web views made ahead of use; a configuration view takes one before making its own. */
object WebViewPool {
    val webViewStack = Stack<DeviceConfigWebView>()
}
