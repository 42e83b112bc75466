/*
 * Receives JSON messages posted by a web page's script and answers them through a JsInvoker bound
 * to the WebView. postMessage reads cmd, sequence and data, handles a few commands itself (app
 * info, closing the activity, route parameters, string resources, starting the add-device update)
 * and passes every other command to the constructor callback. The activity is held weakly, so
 * handlers that need it check for it and skip their work once it is gone. Any exception while
 * parsing or handling is logged and swallowed, so in that case no reply is sent.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson

import hik.common.os.flutterwebviewupdate.service.IFlutterWebUpdateService

import java.lang.ref.WeakReference
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

class WebViewUpdateBridge(
        val activityRef: WeakReference<Activity>,
        val webView: WebView,
        val callBack: (JsInvoker, String, String?) -> Unit) {

    /**
     * Marked so that script in the WebView can call it by name.
     */
    @JavascriptInterface
    fun postMessage(msg: String) {
        try {
            Log.d(TAG, "JsInterface postMessage = $msg")
            // A malformed message throws here and ends in the catch below; missing cmd or sequence
            // become empty strings, and data is any JSON value as text, or null when absent.
            val jsonObject = JSONObject(msg)
            val cmd = jsonObject.optString("cmd", "")
            val sequence = jsonObject.optString("sequence", "")
            val data = jsonObject.opt("data")?.toString()

            // Built before dispatch so both the built-in handlers and the callback reply through
            // the same invoker.
            val jsInvoker = JsInvokerImpl(webView, cmd, sequence)
            // Each handled command returns early; only commands that fall through reach the
            // callback.
            when (cmd) {
                // 获取APPinfo
                "appInfo_getInfo" -> {
                    getAppInfo(jsInvoker)
                    return
                }
                "navigator_pop" -> {
                    activityRef.get()?.finish()
                    return
                }
                "commonUtil_getRouteParam" -> {
                    jsInvoker.sendResult(WebAssetConfig.routeParam)
                    return
                }
                "commonUtil_getLanguageMap" -> {
                    // Without a live activity no resources can be read, so no reply is sent.
                    val activity = activityRef.get() ?: return
                    val gson = Gson()
                    val resultMap: MutableMap<String, String> = HashMap()
                    try {
                        // every public field of the app's string resource class holds a string resource id
                        val stringClass = R.string::class.java
                        // fields lists only public fields; each value is then read again by name
                        // through getDeclaredField.
                        val declaredFields = stringClass.fields
                        for (field in declaredFields) {
                            val key = field.name
                            // A field that cannot be read as an int maps to -1 and is skipped.
                            val id: Int = try {
                                val dummyF = stringClass.getDeclaredField(key)
                                dummyF.getInt(dummyF)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                -1
                            }
                            if (id != -1) {
                                // The result maps resource name to localized text, so a field
                                // named ok with text OK adds the entry ok to OK.
                                val string = activity.resources.getString(id)
                                resultMap[field.name] = string
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A failure part way still sends whatever entries were gathered, as one JSON
                    // object.
                    val cvt = gson.toJson(resultMap)
                    jsInvoker.sendResult(cvt)
                    return
                }
                "commonUtil_openPage" -> {
                    // Only page add_device is acted on: its siteId, empty if missing, starts the
                    // web update service if the router finds one; other pages and missing data get
                    // no reply.
                    data?.let {
                        val jsonObject = JSONObject(it)
                        val pageName = jsonObject.optString("page", "")
                        if (pageName == "add_device") {
                            val siteId = jsonObject.optString("siteId", "")
                            ARouter.getInstance().navigation(IFlutterWebUpdateService::class.java)
                                    ?.startUpdate(siteId)
                            return
                        }
                    }
                    return
                }
            }
        
            // Unhandled commands, including an empty cmd, go to the owner with the raw data text.
            callBack(jsInvoker, cmd, data)
        } catch (e: Exception) {
            Log.e(TAG, "", e)
        }
    }
    
    /**
     * Gathers app and device facts and sends them as one map; any value that cannot be found, such
     * as when the activity is gone, is sent as null.
     */
    fun getAppInfo(jsInvoker: JsInvoker) {
        val pm = activityRef.get()?.packageManager
        val packageName = activityRef.get()?.packageName
        val aiPackageInfo: PackageInfo? = if (packageName != null && pm != null) {
            pm.getPackageInfo(packageName, 0)
        } else null
        val appInfo = activityRef.get()?.applicationInfo
        val appLabel = if (appInfo != null && pm != null) pm.getApplicationLabel(appInfo) else null
        val appVersion = aiPackageInfo?.versionName
    
        // The system version is the API level number, not a release name.
        val systemVersion = Build.VERSION.SDK_INT
        val deviceIp = getDeviceIp()
    
        val context = activityRef.get()
        // The WebView version comes first from WebViewUtils; if that is empty it falls back to the
        // installed version of the WebView package named below, and stays empty if neither is
        // found.
        val webviewVersion = if (context == null) {
            null
        } else {
            var webviewVersion = ""
            var packageInfo = WebViewUtils.getPackageInfo(context.applicationContext)
            if (packageInfo != null) {
                webviewVersion = packageInfo.versionName
            }
            if (TextUtils.isEmpty(webviewVersion)) {
                val pm = context.applicationContext.packageManager
                try {
                    packageInfo = pm?.getPackageInfo("com.google.android.webview", 0)
                    if (packageInfo != null) {
                        webviewVersion = packageInfo.versionName
                    }
                } catch (ignored: PackageManager.NameNotFoundException) { }
            }
            webviewVersion
        }
        jsInvoker.sendResult(mapOf(
                "appName" to appLabel,  // App 名称
                "deviceIP" to deviceIp,  // 设备 IP 地址
                "appVersion" to appVersion,  // App 版本号
                "systemVersion" to systemVersion,  // 系统版本号
                "safeArea" to activityRef.get()?.let {
                    //获取status_bar_height资源的ID
                    val resourceId: Int = it.resources.getIdentifier("status_bar_height", "dimen", "android")
                    //根据资源ID获取响应的尺寸值
                    var statusBarHeight = it.resources.getDimensionPixelSize(resourceId)
                    if (statusBarHeight <= 0) { // 异常情况下按照24dp计算
                        statusBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F, it.resources.displayMetrics).toInt()
                    }
                    // Top is the status bar height turned into dp and rounded to nearest: 73 px at
                    // density 2.75 is about 26.55, plus 0.5 truncates to 27; the other sides are
                    // always 0.
                    mapOf(
                            "top" to (statusBarHeight / it.resources.displayMetrics.density + 0.5f).toInt().coerceAtLeast(0),
                            "left" to 0,
                            "right" to 0,
                            "bottom" to 0)
                },
                "webviewVersion" to webviewVersion
        ))
    }
    
    private fun getDeviceIp(): String? {
        val activity = activityRef.get() ?: return null
        val wm = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ip: Int = wm.connectionInfo.ipAddress
        // The Wi-Fi int is printed low byte first, so 0x0100A8C0 becomes 192.168.0.1.
        return if (ip == 0) {
            try {
                val enumeration: Enumeration<NetworkInterface>? = NetworkInterface.getNetworkInterfaces()
                enumeration?.let {
                    while (it.hasMoreElements()) {
                        for (enumIpAddr in it.nextElement().inetAddresses) {
                            // Returning here leaves getDeviceIp at once with the first match, in
                            // interface order.
                            if (!enumIpAddr.isLoopbackAddress && enumIpAddr is Inet4Address) return enumIpAddr.hostAddress
                        }
                    }
                }
            } catch (ex: SocketException) {
                Log.e("ERROR", "", ex)
            }
            "0.0.0.0"
        } else {
            "%d.%d.%d.%d".format(
                    Locale.US,
                    ip and 0xff,
                    ip shr 8 and 0xff,
                    ip shr 16 and 0xff,
                    ip shr 24 and 0xff
            )
        }
    }

    companion object {
        private const val TAG: String = "FlutterWebViewUpdate"
    }
}
