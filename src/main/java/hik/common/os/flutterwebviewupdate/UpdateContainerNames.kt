package hik.common.os.flutterwebviewupdate

import hik.common.os.flutterwebviewupdate.view.DeviceConfigWebViewClient
import hik.common.os.flutterwebviewupdate.view.FlutterUpdateWebView
import unnamed.FlutterUpdateManager

/** The update manager as the container names it. */
val FlutterUpdateManager.instance: FlutterUpdateManager
    get() = this

/** Stops the web view's local server. */
fun FlutterUpdateWebView.stopServer() = FlutterUpdateWebView.stopServer(this)

/** The web view's client (the one the web view sets on itself). */
val FlutterUpdateWebView.deviceConfigWebViewClient: DeviceConfigWebViewClient?
    get() = webViewClient as? DeviceConfigWebViewClient
