/*
 * Intercepts the ISAPI requests a device configuration page makes inside a WebView and answers
 * each with a DCResponse. The answer comes from the device through IsapiRequestProtocol, from a
 * Room cache of capability replies, from canned virtual-device replies, or from error bodies built
 * here. handleRequest is the entry point: it normalizes the URL, reads the request body and strips
 * forwarded headers, then hands the device reply to buildResponse or a failure to errorResponse.
 * Every path posts start, end or timestamp messages to a main-looper Handler. That Handler counts
 * in-flight requests to drive the loading indicator, first-load statistics and a debounced idle
 * callback.
 */
package hik.common.os.deviceconfigwebview.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.database.Cursor
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.room.RoomSQLiteQuery
import hik.common.os.deviceconfigwebview.DeviceConfigView
import hik.common.os.deviceconfigwebview.cache.EzvizImageLoader
import hik.common.os.deviceconfigwebview.model.DCResponse
import hik.common.os.deviceconfigwebview.model.DeviceInfo
import hik.common.os.deviceconfigwebview.model.DeviceType
import hik.common.os.deviceconfigwebview.model.LocalCacheRequest
import hik.common.os.isapiclient.error.ISAPIException
import hik.common.os.isapiclient.param.ISAPIRequestParam
import hik.common.os.isapiclient.util.CapturePicUtils

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.ConcurrentModificationException
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response

import unnamed.AnalyticsTracker
import unnamed.CacheStore
import unnamed.CachedResponse
import unnamed.CommonHelpers
import unnamed.DbUtils
import unnamed.DebugFlags
import unnamed.DeviceConfigDao
import unnamed.DeviceConfigDaoImpl
import unnamed.DeviceUrlBuilder
import unnamed.EventStatistics
import unnamed.HttpRequestSession
import unnamed.IsapiRequestInput
import unnamed.IsapiRequestProtocol
import unnamed.VirtualDeviceHelper
import unnamed.WebViewListener

@Suppress("DEPRECATION")
class DeviceConfigWebViewClient(webView: WebView) : WebViewClient() {
    companion object {
        /**
         * Kept in the companion object, so one value is shared by every client instance.
         * normalizeUrl appends it to capability requests and falls back to admin while it is
         * empty.
         */
        var defaultUsername = ""

        /**
         * URL 去掉 IP 和端口，截取从 ISAPI 开始的路径
         */
        fun normalizeUrl(originUrl: String): String {
            var url = originUrl
            if (url.isNotEmpty() && url.contains("ISAPI")) {
                val parts = url.split("ISAPI".toRegex(), limit = 0).toTypedArray()
                if (parts.size > 1) {
                    url = "ISAPI" + parts[1]
                }
            }
            // 能力集请求需要带上用户名
            if (url.isNotEmpty() &&
                url.contains("ISAPI/Security/capabilities") &&
                !url.endsWith("?username=admin")
            ) {
                // With defaultUsername empty, ISAPI/Security/capabilities becomes
                // ISAPI/Security/capabilities?username=admin. The endsWith check then stops a
                // later call on that result from appending the suffix again.
                var username = defaultUsername
                if (TextUtils.isEmpty(username)) {
                    username = "admin"
                }
                url = url + "?username=" + username
                if (DebugFlags.isDebug) {
                    Log.d("Security", url)
                }
            }
            return url
        }
    }

    /**
     * Selects per-backend behaviour in this class. EZVIZ and EZVIZ_V2 drive the loading indicator,
     * the onPageFinished reload and the picture path. Only EZVIZ rewrites status codes from the
     * body and maps EVZ error codes. EZVIZ_V2 reads a request body for any method. LOCAL alone
     * forwards form-urlencoded bodies with their own content type.
     */
    enum class ConfigType(var typeValue: Int) {
        UNKNOW(0),
        LOCAL(1),
        EZVIZ(2),
        EZVIZ_V2(3),
    }
    private val logTag = "RCWebViewClient"

    /**
     * Read on the main thread by the Handler and on the request thread by handleRequest and
     * buildResponse, so it should be set before the page starts issuing requests.
     */
    var configType = ConfigType.UNKNOW
    /**
     * Prepended to the normalized URL to form relativeUrl. That value decides capability-cache use
     * and fills the requestURL field of network-error bodies.
     */
    var prefixUrl = ""
    /**
     * Written into the host header by prepareHeaders, replacing the host the WebView sent, but
     * only when the request already carried a host header.
     */
    var hostName = ""

    /**
     * When the referent is gone, isContextInvalid reports true and handleRequest stops
     * intercepting, so every later request returns null.
     */
    internal val contextRef =
        WeakReference(webView.context) // 使用弱引用，防止Activity的内存泄漏
    /**
     * Message codes for uiHandler. Start and end move the two in-flight counters. The timestamp
     * code leaves both counters alone, which is how immediate requests finish without touching the
     * loading state. The Alt codes are handled exactly like their primary codes.
     */
    private val msgLoadStart = 1
    private val msgLoadEnd = 2
    private val msgTimestamp = 3
    private val msgLoadStartAlt = 4
    private val msgLoadEndAlt = 5
    /**
     * Picture loader. handleRequest passes it a lambda that fetches the image from the device when
     * loadWithCache needs a network copy.
     */
    private val imageLoader: EzvizImageLoader = EzvizImageLoader()
    /**
     * Its localCacheService can veto the capability cache for a given URL and method; a null
     * service leaves the cache allowed.
     */
    private val localCacheRequest: LocalCacheRequest = LocalCacheRequest()

    // 虚拟设备
    private val virtualDeviceHelper: VirtualDeviceHelper = VirtualDeviceHelper(webView.context)

    // 并发请求计数，用于防抖——仅当所有请求完成后才通知空闲
    private val pendingRequests = AtomicInteger(0)
    /**
     * Built once from the context present at construction time. Its preferences hold the
     * per-device flag that tells the first-load statistics whether this serial and version have
     * loaded before.
     */
    private val cacheStore: CacheStore = CacheStore(contextRef.get())
    /**
     * Delay between the pending count reaching zero and the idle check, and also the delay used
     * for every deferred end message.
     */
    private val idleDelayMs = 200L

    /**
     * Runs on the main looper, so every counter change made by the messages below happens on the
     * main thread, whatever thread handleRequest runs on. In this file mLoadingCount is changed
     * only inside this handler.
     */
    @SuppressLint("HandlerLeak")
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                msgLoadStart, msgLoadStartAlt -> {
                    // The indicator is shown only on the transition from zero in-flight requests,
                    // so overlapping requests do not show it twice.
                    if (mLoadingCount == 0) {
                        if (configType == ConfigType.EZVIZ || configType == ConfigType.EZVIZ_V2) {
                            DeviceConfigView.callbackRef?.get()?.showLoading()
                        }
                    }
                    // pendingRequests is counted only while the context is valid. The end branch
                    // checks the same condition, so the two normally stay paired. If the context
                    // becomes invalid between start and end, the start is counted but the end is
                    // not.
                    if (!isContextInvalid()) {
                        DeviceConfigView.callbackRef?.get()?.showLoadingDialog()
                        pendingRequests.incrementAndGet()
                    }
                    ++mLoadingCount
                }

                msgLoadEnd, msgLoadEndAlt -> {
                    // Pre-decrement: the block runs when this end brings the count to zero or
                    // below. The 200 ms delay on most end messages means a request starting within
                    // that window raises the count again first, and the indicator stays up instead
                    // of flickering.
                    if (--mLoadingCount <= 0) {
                        if (configType == ConfigType.EZVIZ || configType == ConfigType.EZVIZ_V2) {
                            DeviceConfigView.callbackRef?.get()?.hideLoading()
                            val callback = DeviceConfigView.callbackRef?.get()
                            if (callback != null) {
                                val deviceSerial = deviceInfo?.deviceSerial
                                val deviceVersion = deviceInfo?.deviceVersion
                                // The flag key joins serial and version, for example
                                // DEVICE_CONFIG_CACHE_ABC_V2. A missing serial or version always
                                // counts as no cache.
                                hasCache = if (!TextUtils.isEmpty(deviceSerial) && !TextUtils.isEmpty(deviceVersion)) {
                                    cacheStore.preferences.getBoolean(
                                        "DEVICE_CONFIG_CACHE_" + deviceSerial + "_" + deviceVersion,
                                        false,
                                    )
                                } else {
                                    false
                                }
                                if (hasCache) {
                                    // 有缓存
                                    if (EventStatistics.firstNoCachePending) {
                                        callback.onStatisticsEvent("device_config_first_cache", mapOf(
                                            "a_common_key" to (sdkDeviceTypeName() +
                                                "_" + EventStatistics.errorKey()),
                                            "type" to sdkDeviceTypeName(),
                                            "error" to EventStatistics.errorKey(),
                                        ))
                                        EventStatistics.firstNoCachePending = false
                                    }
                                } else {
                                    // 没缓存
                                    if (EventStatistics.firstNoCachePending) {
                                        callback.onStatisticsEvent("device_config_first_noCache", mapOf(
                                            "a_common_key" to (sdkDeviceTypeName() +
                                                "_" + EventStatistics.errorKey()),
                                            "type" to sdkDeviceTypeName(),
                                            "error" to EventStatistics.errorKey(),
                                        ))
                                        EventStatistics.firstNoCachePending = false
                                    }
                                    val serial = deviceInfo?.deviceSerial
                                    val version = deviceInfo?.deviceVersion
                                    // Marks this serial and version as loaded. The next full load
                                    // of the same device therefore takes the cached branch and
                                    // reports device_config_first_cache.
                                    if (!TextUtils.isEmpty(serial) && !TextUtils.isEmpty(version)) {
                                        cacheStore.preferences.edit()
                                            .putBoolean("DEVICE_CONFIG_CACHE_" + serial + "_" + version, true)
                                            .apply()
                                    }
                                }
                                // The first-load duration runs from
                                // EventStatistics.loadingStartTime to now, and the flag is cleared
                                // so later load cycles do not report it again.
                                if (EventStatistics.firstAveragePending) {
                                    callback.onStatisticsEvent("device_config_first_average", mapOf(
                                        "a_common_key" to (sdkDeviceTypeName() +
                                            "_" + EventStatistics.errorKey()),
                                        "type" to sdkDeviceTypeName(),
                                        "error" to EventStatistics.errorKey(),
                                    ))
                                    val timeMessage = "loadingStartTime" + EventStatistics.loadingStartTime +
                                        "==endTime" + System.currentTimeMillis()
                                    if (DebugFlags.isDebug) {
                                        Log.i("EventStatisticsUtils", timeMessage)
                                    }
                                    val loadingStartTime = EventStatistics.loadingStartTime
                                    val endTime = System.currentTimeMillis()
                                    if (AnalyticsTracker.instance != null) {
                                        val bundle = Bundle()
                                        bundle.putString("a_begin_time", loadingStartTime.toString())
                                        bundle.putString("a_end_time", endTime.toString())
                                        bundle.putString("value", "device_config_first_webLoading")
                                    }
                                    EventStatistics.firstAveragePending = false
                                }
                            }
                        }
                    }
                    // The idle callback is not called directly. It is posted after idleDelayMs,
                    // and onLoadingIdle re-reads the count, so a request that starts inside that
                    // delay cancels the notification.
                    if (!isContextInvalid()) {
                        val remaining = pendingRequests.decrementAndGet()
                        if (remaining <= 0) {
                            uiHandler.postDelayed({ onLoadingIdle() }, idleDelayMs)
                        }
                    }
                }

                else -> {
                    if (msg.what == msgTimestamp) {
                        System.currentTimeMillis()
                    }
                }
            }
        }
    }

    var deviceInfo: DeviceInfo? = null

    var isRequesting: Boolean = false

    var mLoadingCount: Int = 0

    var cacheFlag = false
    var webViewListener: WebViewListener? = null
    var isapiRequestProtocol: IsapiRequestProtocol? = null
    var requestParam: ISAPIRequestParam? = null //SDK配置参数

    private var hasCache = false

    /**
     * 页面加载完成后回调宿主，并按设备类型再次加载初始页面
     */
    override fun onPageFinished(view: WebView, url: String) {
        // The host callback receives isRequesting. That flag is true once any ISAPI request has
        // been intercepted, so the host can tell a page that talked to the device from one that
        // did not.
        super.onPageFinished(view, url)
        DeviceConfigView.callbackRef?.get()?.onPageFinished(view, url, isRequesting)
        // Sent once per pending flag, so the web-loading event fires on the first finished page
        // after EventStatistics sets the flag.
        if (EventStatistics.webLoadingPending) {
            DeviceConfigView.callbackRef?.get()?.onStatisticsEvent("device_config_webLoading", mapOf(
                "a_common_key" to sdkDeviceTypeName(),
            ))
            EventStatistics.webLoadingPending = false
        }
        // Without device info there is nothing to build an initial URL from, so no reload happens.
        val merge = deviceInfo ?: return

        // For EZVIZ backends, and for FALL_RADAR devices on other backends, the page is pointed at
        // DeviceUrlBuilder's initial URL after each finish. A null URL leaves the page as it is.
        if (configType == ConfigType.EZVIZ || configType == ConfigType.EZVIZ_V2) {
            val second_reload = DeviceUrlBuilder.getInitialUrl(deviceInfo!!)
            if (second_reload != null) {
                view.loadUrl(second_reload)
            }
        } else if (merge.deviceType == DeviceType.FALL_RADAR) {
            val ssid = DeviceUrlBuilder.getInitialUrl(deviceInfo!!)
            if (ssid != null) {
                view.loadUrl(ssid)
            }
        }
    }

    /**
     * 统计用的设备类型名称
     */
    private fun sdkDeviceTypeName(): String {
        // Requires deviceInfo to be set; the !! throws a NullPointerException otherwise.
        val deviceType = deviceInfo!!.deviceType
        CommonHelpers.checkDeviceInfo(deviceInfo!!)
        return CommonHelpers.toSdkDeviceType(deviceType, false).type
    }

    /**
     * Local alias of containsMatchIn, used by the EVZ20008 URL tests in handleRequest.
     */
    private fun Regex.containsMatch(input: CharSequence): Boolean {
        return containsMatchIn(input)
    }

    /**
     * 是否为图片请求
     */
    private fun isPictureRequest(path: String?): Boolean {
        // Requires a streaming channel path plus a picture segment in either case. For example,
        // ISAPI/Streaming/channels/101/picture matches, and ISAPI/Streaming/channels/101 does not.
        // Null and empty paths are false.
        return !path.isNullOrEmpty() &&
            (path.contains("ISAPI/Streaming/channels") || path.contains("ISAPI/ContentMgmt/StreamingProxy/channel")) &&
            (path.contains("/picture") || path.contains("/Picture"))
    }

    /**
     * 空闲回调——所有并发请求完成后通知宿主可以清理环境
     * 防抖：仅当计数 <= 0 时才触发
     */
    private fun onLoadingIdle() {
        // Resetting to zero repairs a negative count, which arises when end messages outnumber
        // starts. One example is the virtual-device path, which always posts an end, even for
        // immediate requests that never posted a start.
        if (pendingRequests.get() <= 0) {
            // 重置到 0，防止负值状态
            pendingRequests.set(0)
            DeviceConfigView.callbackRef?.get()?.onIdle()
        }
    }

    /** 构建标准的 ISAPI 错误响应 XML/JSON body */
    private fun buildErrorBody(statusCode: Int, originalUrl: String): String {
        // Maps the HTTP status to the body's own codes: 500 gives 5 and deviceError, 504 gives 5
        // and timeOut, and any other value such as 403 gives 4 and notSupport. The same sub-status
        // text is used for both statusString and subStatusCode.
        val normalized = "/" + normalizeUrl(originalUrl)
        // 500、504 对应状态码 5，其余为 4
        var errorCode = 5
        val subStatusCode = when (statusCode) {
            500 -> "deviceError"
            504 -> "timeOut"
            else -> {
                errorCode = 4
                "notSupport"
            }
        }
        // The body format follows the request URL rather than any response, so a URL containing
        // format=json gets a JSON body.
        val isXml = contentTypeFor(originalUrl) == "application/xml"
        return if (isXml) {
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<ResponseStatus version=\"2.0\" xmlns=\"http://www.vendor.example/ver20/XMLSchema\">\n" +
                "<requestURL>" + normalized + "</requestURL>\n" +
                "<statusCode>" + errorCode + "</statusCode>\n" +
                "<statusString>" + subStatusCode + "</statusString>\n" +
                "<subStatusCode>" + subStatusCode + "</subStatusCode>\n" +
                "</ResponseStatus>"
        } else {
            "{\"requestURL\":\"" + normalized + "\"," +
                "\"statusCode\":" + errorCode + "," +
                "\"statusString\":\"" + subStatusCode + "\"," +
                "\"subStatusCode\":\"" + subStatusCode + "\"}"
        }
    }

    /** 根据 URL 推断期望的 content-type */
    private fun contentTypeFor(url: String): String {
        // Any URL without format=json, including an empty one, is treated as XML.
        return if (url.contains("format=json")) "application/json" else "application/xml"
    }

    /** 根据 body 内容推断 content-type——XML body 以 `<` 开头，其余默认 JSON */
    private fun sniffContentType(body: String): String {
        // trim removes every character at or below a space, control characters included. A body
        // starting with spaces and then < is XML. An empty body, or one starting with {, is JSON.
        return if (body.trim { it <= ' ' }.startsWith("<")) "application/xml" else "application/json"
    }

    /** 构建网络层异常的错误响应 body（4 = NetworkError） */
    private fun buildNetworkErrorBody(originalUrl: String): String {
        // Same shape as buildErrorBody, with fixed status 4 and networkError. handleRequest uses
        // it for transport and exception failures, passing relativeUrl.
        val normalized = "/" + normalizeUrl(originalUrl)
        val isXml = contentTypeFor(originalUrl) == "application/xml"
        return if (isXml) {
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<ResponseStatus version=\"2.0\" xmlns=\"http://www.vendor.example/ver20/XMLSchema\">\n" +
                "<requestURL>" + normalized + "</requestURL>\n" +
                "<statusCode>4</statusCode>\n" +
                "<statusString>networkError</statusString>\n" +
                "<subStatusCode>networkError</subStatusCode>\n" +
                "</ResponseStatus>"
        } else {
            "{\"requestURL\":\"" + normalized + "\",\"statusCode\":4," +
                "\"statusString\":\"networkError\",\"subStatusCode\":\"networkError\"}"
        }
    }

    /**
     * 统一的错误响应构造
     */
    private fun errorResponse(
        statusCode: Int,
        statusString: String?,
        body: String?,
        sendNow: Boolean
    ): DCResponse {
        // A status outside 100..599 becomes 403. For example, the -1 that handleRequest uses when
        // an error code has no trailing digits ends up as 403.
        val finalStatusCode = if (statusCode > 599 || statusCode < 100) 403 else statusCode
        var statusString = statusString
        if (statusString.isNullOrEmpty()) {
            // An empty status string defaults by status: 200 gives ok and anything else gives
            // Invalid Operation.
            statusString = if (finalStatusCode == 200) "ok" else "Invalid Operation"
        }
        // With no body, the default is a 403 body for an empty URL. normalizeUrl returns the empty
        // string for it, so requestURL is just /, and contentTypeFor picks XML.
        val finalBody = if (body.isNullOrEmpty()) buildErrorBody(403, "") else body
        // The MIME type stays application/xml even when the body passed in is JSON.
        val response = DCResponse(0, "application/xml", null, statusString ?: "")
        try {
            val bytes = finalBody.toByteArray(Charsets.UTF_8)
            response.data = ByteArrayInputStream(bytes)
            response.statusCode = finalStatusCode
        } catch (e: Exception) {
            e.printStackTrace()
            response.statusCode = finalStatusCode
            response.reasonPhrase = "Device Error"
        }
        // sendNow marks an immediate request that never posted a start, so it only posts a
        // timestamp. Other requests post the deferred end that balances their start.
        if (sendNow) {
            uiHandler.sendEmptyMessage(msgTimestamp)
        } else {
            uiHandler.sendEmptyMessageDelayed(msgLoadEnd, 200)
        }
        return response
    }

    /** 构造 image/jpeg 流响应（200 + 时间戳回调） */
    private fun imageResponse(stream: InputStream): DCResponse {
        // The stream is handed over unread; whoever consumes the DCResponse reads it and owns
        // closing it. Only a timestamp is posted, so the loading counters are left alone.
        val r = DCResponse(0, "image/jpeg", null)
        r.data = stream
        r.statusCode = 200
        uiHandler.sendEmptyMessage(msgTimestamp)
        return r
    }

    /**
     * Turns an OkHttp response into a DCResponse. It passes pictures through as JPEG streams,
     * rewrites EZVIZ status codes from the body text, pads truncated channel lists to 32 entries,
     * and caches or replaces capability replies. It must post exactly one end or timestamp message
     * on each return path that finishes the request. cacheResponse is true only when handleRequest
     * looked in the capability cache and missed.
     */
    private fun buildResponse(
        resp: Response,
        originalUrl: String,
        sendNow: Boolean,
        cacheResponse: Boolean,
        requestPath: String,
    ): DCResponse {
        // A picture with a non-200 code, or with no body, falls through to the text handling
        // below.
        if (isPictureRequest(originalUrl) && resp.code() == 200) {
            val pictureBody = resp.body()
            if (pictureBody != null) {
                val inputStream = pictureBody.byteStream()
                return imageResponse(inputStream)
            }
        }
        val response = DCResponse(0, "", null)
        var statusCode = resp.code()
        var statusString = resp.message()
        val responseBody = resp.body()
        var str = ""
        if (responseBody != null) {
            try {
                // string() consumes the body, so str is the only copy of the text from here on;
                // every later check and rewrite works on it.
                str = responseBody.string()
            } catch (e: IOException) {
                e.printStackTrace()
                response.setStatusCode(statusCode, "Device Error")
                if (sendNow) {
                    uiHandler.sendEmptyMessage(msgTimestamp)
                } else {
                    uiHandler.sendEmptyMessageDelayed(msgLoadEnd, 200)
                }
                return response
            }
            // 设置内容类型
            response.mimeType = sniffContentType(str)
            response.data = ByteArrayInputStream(str.toByteArray(Charsets.UTF_8))
            // EZVIZ replies can carry an error in the body under an HTTP success code, so the
            // status is recomputed from the text. For example, an XML body with statusString
            // Invalid Operation and subStatusCode notSupport becomes 403. A body with statusString
            // Device Error and subStatusCode deviceError becomes 500. An XML body with both
            // statusCode and subStatusCode tags, whose statusCode is neither 1 nor 7, becomes 403.
            if (configType == ConfigType.EZVIZ) {
                // An EZVIZ reply with an empty body is treated as 200 whatever code the device
                // sent.
                if (!str.isNullOrEmpty()) {
                    val tempType = sniffContentType(str)
                    if (tempType == "application/xml") {
                        if (str.contains("<statusString>Invalid Operation</statusString>")) {
                            if (str.contains("<subStatusCode>notSupport</subStatusCode>") || str.contains(
                                    "<subStatusCode>invalidOperation</subStatusCode>",
                                ) ||
                                ((str.contains("<statusCode>") && str.contains("<subStatusCode>")) &&
                                    (
                                        !str.contains("<statusCode>1</statusCode>") && !str.contains(
                                            "<statusCode>7</statusCode>",
                                        )
                                        )
                                )
                            ) {
                                statusCode = 403
                                statusString = "Invalid Operation"
                            } else {
                                statusCode = 200
                            }
                        } else if (str.contains("<statusString>Device Error</statusString>") && str.contains(
                                "<subStatusCode>deviceError</subStatusCode>",
                            )
                        ) {
                            statusCode = 500
                            statusString = "Device Error"
                        } else if ((str.contains("<statusCode>") && str.contains("<subStatusCode>")) &&
                            (
                                !str.contains("<statusCode>1</statusCode>") && !str.contains(
                                    "<statusCode>7</statusCode>",
                                )
                                )
                        ) {
                            statusCode = 403
                            statusString = "Invalid Operation"
                        } else {
                            statusCode = 200
                        }
                    } else {
                        // JSON bodies are matched by plain substrings, so any occurrence of the
                        // words, even inside a value, decides the result.
                        if (str.contains("statusString") && str.contains("Invalid Operation")) {
                            statusCode = 403
                            statusString = "Invalid Operation"
                        } else if (str.contains("statusString") && str.contains("Device Error")) {
                            statusCode = 500
                            statusString = "Device Error"
                        } else if ((str.contains("statusCode") && str.contains("subStatusCode")) &&
                            (
                                !str.contains("1") && !str.contains("7")
                                )
                        ) {
                            statusCode = 403
                            statusString = "Invalid Operation"
                        } else {
                            statusCode = 200
                        }
                    }
                } else {
                    statusCode = 200
                }
            }
        }
        val headers = resp.headers()
        val size = headers.size()
        val headerMap = HashMap<String, String>(size)
        for (i in 0 until size) {
            val name = headers.name(i)
            val value = headers.value(i)
            headerMap[name] = value
        }
        // No body was read, so the MIME type falls back to the format the URL asked for.
        if (response.mimeType.isNullOrEmpty()) {
            response.mimeType = contentTypeFor(originalUrl)
        }
        if (statusString.isEmpty()) {
            statusString = "Invalid Operation"
        }
        // Only a reply with no body gets a generated error body. A device body is kept as sent,
        // even when the status was rewritten.
        if (response.data == null && (statusCode == 403 || statusCode == 500 || statusCode == 504)) {
            val errBody = buildErrorBody(statusCode, originalUrl)
            response.mimeType = "application/xml"
            response.data = ByteArrayInputStream(errBody.toByteArray(Charsets.UTF_8))
        }
        // statusCode 超出 [100, 599] 时按 403 处理
        if (statusCode > 599 || statusCode < 100) {
            statusCode = 403
            statusString = "Invalid Operation"
        }
        try {
            // If setStatusCode throws, the response is returned with Device Error and without
            // posting a message, so that request's start is not balanced here.
            response.setStatusCode(statusCode, statusString)
        } catch (e: Exception) {
            e.printStackTrace()
            response.setStatusCode(statusCode, "Device Error")
            return response
        }
        if (sendNow) {
            uiHandler.sendEmptyMessage(msgTimestamp)
        } else {
            uiHandler.sendEmptyMessageDelayed(msgLoadEnd, 200)
        }
        // Only an exact match on the request path is padded. requestPath is the URL handleRequest
        // received, not the normalized one. Padding applies to a 200 reply whose list closing tag
        // is missing.
        if (requestPath == "/ISAPI/ContentMgmt/InputProxy/channels" && statusCode == 200 && !str.contains(
                "</InputProxyChannelList>",
            )
        ) {
            var end = str.lastIndexOf("</InputProxyChannel>")
            var listMsg = ""
            if (end > -1) {
                // Worked example: if the last complete channel has id 4, the loop appends copies
                // of that channel with ids 5 through 32, 28 copies in all. Each copy is named
                // IPCamera plus its id, and the list is then closed. A last id of 32 or more
                // appends nothing.
                end += "</InputProxyChannel>".length
                // 取得所有的数据
                var baseStr = str.substring(0, end)
                // 取得最后一项
                val lastStr = baseStr.substring(baseStr.lastIndexOf("<InputProxyChannel"), end)

                // 开始拼接数据为32项
                var idMinIndex = lastStr.lastIndexOf("<id>")
                val idMaxIndex = lastStr.lastIndexOf("</id>")
                if (idMinIndex > -1 && idMaxIndex > -1) {
                    idMinIndex += "<id>".length
                    // A non-numeric id makes toInt throw NumberFormatException, which is not
                    // caught in this method.
                    var id = lastStr.substring(idMinIndex, idMaxIndex).toInt()
                    while (id < 32) {
                        id++
                        // 拼接 id
                        val timeStr = lastStr.replace(
                            ("<id>[^<]*</id>").toRegex(),
                            "<id>$id</id>",
                        )
                        // 拼接 IPCamera 名称
                        baseStr += timeStr.replace(
                            ("<name>[^<]*</name>").toRegex(),
                            "<name>IPCamera$id</name>",
                        )
                    }
                }
                listMsg = baseStr + "</InputProxyChannelList>"
            }
            // If not even one complete channel was found, listMsg stays empty and the page
            // receives an empty body.
            response.data = ByteArrayInputStream(listMsg.toByteArray(Charsets.UTF_8))
        }

        // Same padding as the channel list, matched by contains on originalUrl, and only the id is
        // rewritten in each copy.
        if (originalUrl.contains("/ISAPI/ContentMgmt/InputProxy/channels/status") && statusCode == 200 && !str.contains(
                "</InputProxyChannelStatusList>",
            )
        ) {
            var end = str.lastIndexOf("</InputProxyChannelStatus>")
            var listMsg = ""
            if (end > -1) {
                end += "</InputProxyChannelStatus>".length
                // 取得所有的数据
                var baseStr = str.substring(0, end)
                // 取得最后一项
                val lastStr =
                    baseStr.substring(baseStr.lastIndexOf("<InputProxyChannelStatus"), end)

                // 开始拼接数据为32项
                var idMinIndex = lastStr.lastIndexOf("<id>")
                val idMaxIndex = lastStr.lastIndexOf("</id>")
                if (idMinIndex > -1 && idMaxIndex > -1) {
                    idMinIndex += "<id>".length
                    var id = lastStr.substring(idMinIndex, idMaxIndex).toInt()
                    while (id < 32) {
                        id++
                        // 拼接 id
                        baseStr += lastStr.replace(("<id>[^<]*</id>").toRegex(), "<id>$id</id>")
                    }
                }
                listMsg = baseStr + "</InputProxyChannelStatusList>"
            }
            response.data = ByteArrayInputStream(listMsg.toByteArray(Charsets.UTF_8))
        }

        val isTriggersCap = originalUrl.contains("ISAPI/Event/triggersCap")
        // Runs for a capability reply the cache missed, or for any triggersCap reply, and only on
        // status 200.
        if ((cacheResponse || isTriggersCap) && statusCode == 200) {
            val data = response.data
            val bis = if (data != null) {
                try {
                    // response.data can be read only once, so it is copied into memory; a read
                    // failure skips the whole block and leaves the data as it was.
                    val bos = ByteArrayOutputStream()
                    val buffer = ByteArray(1024)
                    while (true) {
                        val length = data.read(buffer)
                        if (length <= -1) {
                            break
                        }
                        bos.write(buffer, 0, length)
                    }
                    bos.flush()
                    bos
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
            if (bis != null) {
                // Two streams over the same bytes: one is read into the body string, the other
                // becomes the response data, because the original stream is now used up.
                val tempStream = ByteArrayInputStream(bis.toByteArray())
                val stream = ByteArrayInputStream(bis.toByteArray())
                val reader = BufferedReader(InputStreamReader(stream))
                var body: String
                try {
                    val stringBuilder = StringBuilder()
                    while (true) {
                        val read = reader.read()
                        if (read == -1) {
                            break
                        }
                        stringBuilder.append(read.toChar())
                    }
                    body = stringBuilder.toString()
                } catch (e: IOException) {
                    val message = "getResponseBody: " + e.message
                    if (DebugFlags.isDebug) {
                        Log.d(logTag, message)
                    }
                    body = ""
                }

                if (isTriggersCap && !body.contains("</EventTriggersCap>")) {
                    // 设备返回不完整时使用内置的能力集
                    try {
                        // Without a context the asset cannot be opened, and the incomplete device
                        // reply is returned as is.
                        val context = contextRef.get()
                        if (context != null) {
                            val inputStream: InputStream =
                                context.assets.open("isapi_capabilityes/ISAPI_Event_triggersCap.xml")
                            val length = inputStream.available()
                            val buffer = ByteArray(length)
                            inputStream.read(buffer)
                            inputStream.close()
                            val result = String(buffer, Charsets.UTF_8).toByteArray(Charsets.UTF_8)
                            response.data = ByteArrayInputStream(result)
                        } else {
                            response.data = tempStream
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        response.data = tempStream
                        // This return skips nothing that is still pending: the end or timestamp
                        // message was already posted above.
                        return response
                    }
                } else {
                    // 写缓存
                    val info = deviceInfo
                    val encoding = response.encoding
                    val mimeType = response.mimeType
                    if (info != null) {
                        val deviceSerial = info.deviceSerial
                        if (deviceSerial != null && info.deviceVersion != null) {
                            val deviceVersion = info.deviceVersion
                            // Rows are keyed by requestPath, the URL as handleRequest received it.
                            // The cache lookup in handleRequest binds the same requestUrl, so
                            // stored and queried keys match. The first constructor argument is the
                            // row id.
                            val cachedResponse = CachedResponse(
                                0L,
                                requestPath,
                                deviceSerial,
                                deviceVersion,
                                encoding,
                                mimeType,
                                body,
                            )
                            val dao = DeviceConfigDao.instance
                            if (dao != null) {
                                // Insert through the DAO's insertion adapter inside one
                                // transaction. The statement is released on failure and rethrown.
                                // When it is the adapter's cached statement, the lock is cleared
                                // so the next acquire can reuse it. endTime in finally closes the
                                // transaction whether or not it was marked successful.
                                val daoImpl = dao as DeviceConfigDaoImpl
                                daoImpl.database.assertNotSuspendingTransaction()
                                daoImpl.database.beginTransaction()
                                try {
                                    val adapter = daoImpl.insertionAdapter
                                    val statement = adapter.acquire()
                                    try {
                                        adapter.bind(statement, cachedResponse)
                                        statement.executeInsert()
                                    } catch (e: Throwable) {
                                        adapter.release(statement)
                                        throw e
                                    }
                                    if (statement === adapter.cachedStatement) {
                                        adapter.lock.set(false)
                                    }
                                    daoImpl.database.setTransactionSuccessful()
                                } finally {
                                    daoImpl.database.endTransaction()
                                }
                            }
                        }
                    }
                    // A cached triggersCap reply is also returned from the untouched copy, so
                    // caching never changes what the page receives.
                    response.data = tempStream
                }
            }
        }
        return response
    }

    // handleRequest
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    fun handleRequest(
        viewUrl: String?,
        requestUrl: String,
        requestMethod: String,
        session: HttpRequestSession,
    ): DCResponse? {
        // Returns null for anything not handled here: empty URLs, non-ISAPI URLs, no protocol set,
        // or an invalid context. Handled requests always get a non-null DCResponse, or an
        // exception from one of the !! calls.
        var response: DCResponse? = null
        if (requestUrl.isNotEmpty()) {
            session.headers
            // Immediate requests never post a start message. Every later path passes hit or
            // sendNow for them so they post a timestamp instead of an end.
            if (isIsapiRequest(requestUrl) && !isContextInvalid()) {
                // 改变 view loading 状态
                isRequesting = true
                val isImmediateRequest = isImmediateRequest(requestUrl, requestMethod)
                if (!isImmediateRequest) {
                    uiHandler.sendEmptyMessage(msgLoadStart)
                }
                var body: RequestBody? = null
                if (configType == ConfigType.EZVIZ_V2) {
                    if (!TextUtils.isEmpty(viewUrl)) {
                        // For EZVIZ_V2, a body is read whenever the page URL is known, whatever
                        // the method, and is always sent as XML. A read failure is printed and the
                        // request is sent without a body.
                        try {
                            // header
                            var contentLength = session.headers["content-length"] ?: ""

                            // 读取请求体
                            val contentStream = session.inputStream
                            val buffer = readRequestBody(contentStream, contentLength)
                            val requestBodyString = String(buffer, Charsets.UTF_8)
                            body = requestBodyString.let {
                                RequestBody.create(
                                    MediaType.parse("application/xml; charset=utf-8"),
                                    it,
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    var requestBodyString: String? = null
                    // Other backends read a body only for POST and PUT. JSON keeps its own content
                    // type, form-urlencoded keeps it only for LOCAL, and everything else,
                    // including a missing header, is sent as UTF-8 XML.
                    if (requestMethod == "POST" || requestMethod == "PUT") {
                        try {
                            // header
                            var contentLength = session.headers["content-length"] ?: ""

                            // 读取请求体
                            val contentStream = session.inputStream
                            val buffer = readRequestBody(contentStream, contentLength)
                            requestBodyString = String(buffer, Charsets.UTF_8)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (requestBodyString != null) {
                            val requestHeaders = session.headers
                            var mediaType: MediaType? = null
                            if (requestHeaders != null && requestHeaders.containsKey("content-type")) {
                                val contentType = requestHeaders["content-type"]
                                if (contentType != null && contentType.contains("application/json")) {
                                    mediaType = MediaType.parse(contentType)
                                } else if (contentType != null &&
                                    contentType.contains("application/x-www-form-urlencoded") &&
                                    configType == ConfigType.LOCAL
                                ) {
                                    mediaType = MediaType.parse(contentType)
                                }
                            }
                            body = requestBodyString.let {
                                RequestBody.create(
                                    mediaType ?: MediaType.parse("application/xml; charset=utf-8"),
                                    it,
                                )
                            }
                        }
                    }
                }
                var sessionHeaders: MutableMap<String, String>? = session.headers
                // Normalized path without a leading slash; the virtual key, the picture check and
                // the device request all use it.
                val tempUrl = normalizeUrl(requestUrl)

                // 虚拟设备不访问真实设备，直接返回固定响应
                val info = deviceInfo
                if (info != null) {
                    if (info.deviceType == DeviceType.VIRTUAL_NVR) {
                        val virtualKey = "/api/hikvision/$tempUrl"
                        val canned = virtualDeviceHelper.responseMap[virtualKey]?.takeIf { requestMethod == "GET" }
                        // A GET with a canned answer gets it; any other virtual-device request gets
                        // HTTP 200 with statusCode 3 in the body. The page sees a device-level
                        // refusal rather than a transport error, and no device is contacted.
                        val xml = canned ?: """<ResponseStatus version="2.0" xmlns="http://www.vendor.example/ver20/XMLSchema">
                                        |<requestURL>$tempUrl</requestURL>
                                        |<statusCode>3</statusCode>
                                        |<statusString>Operate Not Support Virtual Device</statusString>
                                        |<subStatusCode>OperateNotSupportVirtualDevice</subStatusCode>
                                        |</ResponseStatus>""".trimMargin("|")
                        val stream = ByteArrayInputStream(xml.toByteArray(Charsets.UTF_8))
                        response = DCResponse(
                            200,
                            "application/xml",
                            stream,
                            virtualDeviceHelper.getReasonPhrase(200),
                            null,
                            "utf-8",
                        )
                    } else {
                        response = null
                    }
                }
                // Only the virtual-device path leaves response set here. It posts an undelayed end
                // whether or not the request was immediate.
                if (response != null) {
                    uiHandler.sendEmptyMessage(msgLoadEnd)
                } else {
                    val relativeUrl = prefixUrl + tempUrl
                    // Recomputed on the normalized URL; for ISAPI URLs it gives the same answer as
                    // the check above, since every test is a substring test.
                    val hit = isImmediateRequest(tempUrl, requestMethod)
                    var picErrorFlag = false
                    if (tempUrl.isNotEmpty() &&
                        (configType == ConfigType.EZVIZ || configType == ConfigType.EZVIZ_V2)
                    ) {
                        picErrorFlag = isPictureRequest(tempUrl)
                    }
                    // Only reached for EZVIZ backends. A picture request with no device info gets
                    // a 403 without contacting the device.
                    if (picErrorFlag) {
                        val captureSupported: Boolean? = if (deviceInfo == null) null else false
                        if (captureSupported != null && deviceInfo != null) {
                            if (sessionHeaders == null) {
                                sessionHeaders = LinkedHashMap()
                            }
                            if (deviceInfo != null) {
                                requestParam!!.build()
                                CapturePicUtils.capturePicture(tempUrl)
                            }
                            val request = IsapiRequestInput(tempUrl, requestMethod, sessionHeaders, body)
                            response = try {
                                imageResponse(
                                    imageLoader.loadWithCache(tempUrl) {
                                        isapiRequestProtocol!!.sendISAPIXmlRequest(request).body()!!.byteStream()
                                    },
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                errorResponse(403, "", buildErrorBody(403, requestUrl), true)
                            }
                        } else {
                            response = errorResponse(403, "", buildErrorBody(403, requestUrl), true)
                        }
                    } else {
                        // 特定型号与固件版本的设备不支持防区配置
                        var typeModelCheck = false
                        if (requestUrl.isNotEmpty() && deviceInfo != null &&
                            requestUrl.contains("ISAPI/SecurityCP/Configuration/zones")
                        ) {
                            val dtype = deviceInfo!!.deviceTypeName
                            val dversion = deviceInfo!!.deviceVersion
                            val type1Check = if (dtype.isNullOrEmpty()) {
                                false
                            } else {
                                // Any name containing DS-PWA32-H also covers the longer names in
                                // this list, so that first test alone decides the match.
                                dtype.contains("DS-PWA32-H") || dtype.contains("DS-PWA32-HG") ||
                                    dtype.contains("DS-PWA32-HS") || dtype.contains("DS-PWA32-HR") ||
                                    dtype.contains("DS-PWA32-HGR") || dtype.contains("DS-PWA32-HSR")
                            }
                            // The version must contain V1.0.6, with either a capital or lowercase
                            // v, together with 200704. Both this and the model test must hold
                            // before zone requests are refused.
                            val versionCheck = if (dversion.isNullOrEmpty()) {
                                false
                            } else {
                                (dversion.contains("V1.0.6") || dversion.contains("v1.0.6")) &&
                                    dversion.contains("200704")
                            }
                            typeModelCheck = versionCheck && type1Check
                        }
                        if (typeModelCheck) {
                            response = errorResponse(
                                403,
                                "Invalid Operation",
                                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                                    "<ResponseStatus version=\"2.0\" xmlns=\"http://www.vendor.example/ver20/XMLSchema\">\n" +
                                    "<requestURL>" + "/" + tempUrl + "</requestURL>\n" +
                                    "<statusCode>4</statusCode>\n" +
                                    "<statusString>Forbidden</statusString>\n" +
                                    "<subStatusCode>notSupport</subStatusCode>\n" +
                                    "</ResponseStatus>",
                                hit,
                            )
                        } else {
                            val startTime = System.currentTimeMillis()
                            val useCapabilitesCache =
                                relativeUrl.contains("capabilities") && "GET" == requestMethod
                            // hitCache requires a GET whose relativeUrl contains capabilities, and
                            // a cache service that does not answer true. A null service, or a null
                            // answer, still allows the cache.
                            val forbidWithISAPI =
                                localCacheRequest.localCacheService?.cacheForbidWithISAPI(
                                    relativeUrl,
                                    requestMethod,
                                )
                            val forbidWithISAPIBoolean = forbidWithISAPI != true
                            // 先从缓存读取数据,如果读取到则不走网络请求,直接处理显示
                            val hitCache = useCapabilitesCache && forbidWithISAPIBoolean
                            if (hitCache) {
                                val cacheInfo = deviceInfo
                                if (cacheInfo != null) {
                                    val deviceSerial = cacheInfo.deviceSerial
                                    if (deviceSerial != null && cacheInfo.deviceVersion != null) {
                                        val deviceVersion = cacheInfo.deviceVersion
                                        var cachedResponse: CachedResponse? = null
                                        val dao = DeviceConfigDao.instance
                                        if (dao != null) {
                                            val daoImpl = dao as DeviceConfigDaoImpl
                                            // Looks up one cached reply by request URL, device
                                            // serial and device version. Without a DAO instance,
                                            // serial or version, the lookup is skipped and the
                                            // request goes to the device.
                                            val query = RoomSQLiteQuery.acquire(
                                                "select * from response where url = ? and deviceSerial = ? and deviceVersion = ? limit 1",
                                                3,
                                            )
                                            query.bindString(1, requestUrl)
                                            query.bindString(2, deviceSerial)
                                            query.bindString(3, deviceVersion)
                                            daoImpl.database.assertNotSuspendingTransaction()
                                            val cursor: Cursor = DbUtils.query(daoImpl.database, query, false, null)
                                            try {
                                                val idIndex = DbUtils.getColumnIndex(cursor, "rowid")
                                                val urlIndex = DbUtils.getColumnIndex(cursor, "url")
                                                val serialIndex = DbUtils.getColumnIndex(cursor, "deviceSerial")
                                                val versionIndex = DbUtils.getColumnIndex(cursor, "deviceVersion")
                                                val encodingIndex = DbUtils.getColumnIndex(cursor, "encoding")
                                                val mimeTypeIndex = DbUtils.getColumnIndex(cursor, "mimeType")
                                                val rawDataIndex = DbUtils.getColumnIndex(cursor, "rawData")
                                                if (cursor.moveToFirst()) {
                                                    cachedResponse = CachedResponse(
                                                        cursor.getLong(idIndex),
                                                        cursor.getString(urlIndex),
                                                        cursor.getString(serialIndex),
                                                        cursor.getString(versionIndex),
                                                        cursor.getString(encodingIndex),
                                                        cursor.getString(mimeTypeIndex),
                                                        cursor.getString(rawDataIndex),
                                                    )
                                                }
                                            } finally {
                                                cursor.close()
                                                query.release()
                                            }
                                        }
                                        if (cachedResponse != null) {
                                            // A stored row with null rawData gives a null byte
                                            // array here.
                                            val bytes = cachedResponse.rawData?.toByteArray(Charsets.UTF_8)
                                            response = DCResponse(
                                                0,
                                                cachedResponse.mimeType,
                                                ByteArrayInputStream(bytes),
                                                "",
                                                null,
                                                cachedResponse.encoding,
                                            ).also {
                                                it.setStatusCode(200, "ok")
                                            }
                                        }
                                    }
                                }
                                // A cache hit records the timing with success and cached flags,
                                // balances its start message, and returns before any network call.
                                if (response != null) {
                                    val endTime = System.currentTimeMillis()
                                    EventStatistics.recordLoadTiming(
                                        startTime, endTime,
                                        tempUrl, configType,
                                        false, deviceInfo!!.deviceType,
                                        true, true,
                                    )
                                    if (hit) {
                                        uiHandler.sendEmptyMessage(msgTimestamp)
                                    } else {
                                        uiHandler.sendEmptyMessageDelayed(msgLoadEnd, 200)
                                    }
                                    return response
                                }
                            }
                            val httpResponse: Response = try {
                                // prepareHeaders edits sessionHeaders in place; its return value
                                // is not needed because the same map is passed to the request.
                                prepareHeaders(sessionHeaders)
                                val request = IsapiRequestInput(
                                    tempUrl,
                                    requestMethod,
                                    sessionHeaders,
                                    body,
                                )
                                val result = isapiRequestProtocol!!.sendISAPIXmlRequest(request)
                                val endTime = System.currentTimeMillis()
                                EventStatistics.recordLoadTiming(
                                    startTime, endTime,
                                    tempUrl, configType,
                                    false, deviceInfo!!.deviceType,
                                    isSuccess = true,
                                )
                                result
                            } catch (e: ISAPIException) {
                                var code: Int
                                var message: String?
                                if (e.errorCode.startsWith("EVZ") && configType == ConfigType.EZVIZ) {
                                    val errorCode = e.errorCode
                                    if (errorCode == "EVZ20008") {
                                        val endTime2 = System.currentTimeMillis()
                                        EventStatistics.recordLoadTiming(
                                            startTime,
                                            endTime2, tempUrl, configType, false,
                                            deviceInfo!!.deviceType,
                                            errorCode = "EVZ20008",
                                        )
                                        EventStatistics.recordErrorCode(e.errorCode)
                                        // 返回特定的错误格式内容
                                        var isSpecialFormat = false
                                        var customerMsg = ""
                                        val aUrl = if (tempUrl.indexOf("?") > -1) {
                                            tempUrl.substring(0, tempUrl.indexOf("?"))
                                        } else {
                                            tempUrl
                                        }
                                        // EVZ20008 on a disk format or format-status URL is
                                        // answered with success instead of an error. IPC devices
                                        // get a formatStatus saying formatting is in progress at 0
                                        // percent, and NVR devices get a ResponseStatus with
                                        // statusCode 1.
                                        if (deviceInfo!!.deviceType == DeviceType.IPC) {
                                            if (Regex("ISAPI/ContentMgmt/Storage/hdd/\\d+/format[/]?").containsMatch(aUrl) ||
                                                Regex("ISAPI/ContentMgmt/Storage/hdd/\\d+/formatStatus").containsMatch(aUrl) ||
                                                Regex("ISAPI/ContentMgmt/Storage/nas/\\d+/formatStatus").containsMatch(aUrl)
                                            ) {
                                                isSpecialFormat = true
                                                // 是否格式化中
                                                customerMsg =
                                                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                                                    "<formatStatus>\n" +
                                                    "<formating>true</formating>\n" +
                                                    "<percent>0</percent>\n" +
                                                    "</formatStatus>"
                                            }
                                        } else if (deviceInfo!!.deviceType == DeviceType.NVR) {
                                            if (Regex("ISAPI/ContentMgmt/Storage/hdd/\\d+/format")
                                                    .containsMatch(aUrl)
                                            ) {
                                                isSpecialFormat = true
                                                customerMsg =
                                                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                                                    "<ResponseStatus>\n" +
                                                    "<statusCode>1</statusCode>\n" +
                                                    "<statusString>OK</statusString>\n" +
                                                    "<subStatusCode>ok</subStatusCode>\n" +
                                                    "</ResponseStatus>"
                                            } else if (Regex("ISAPI/System/reboot").containsMatch(aUrl)) {
                                                deviceInfo!!
                                            }
                                        }
                                        if (isSpecialFormat) {
                                            val exceptionResponse = DCResponse()
                                            exceptionResponse.statusCode = 200
                                            exceptionResponse.mimeType = "application/xml"
                                            exceptionResponse.data =
                                                ByteArrayInputStream(customerMsg.toByteArray(Charsets.UTF_8))
                                            if (hit) {
                                                uiHandler.sendEmptyMessage(msgTimestamp)
                                            } else {
                                                uiHandler.sendEmptyMessageDelayed(msgLoadEnd, 200)
                                            }
                                            return exceptionResponse
                                        }
                                        // Other EVZ20008 replies carry a timeout body. The HTTP
                                        // code is 403 for access control devices and 504 for the
                                        // rest. The end message is always deferred, even for
                                        // immediate requests.
                                        code = if (deviceInfo?.deviceType == DeviceType.ACCESS_CONTROL) {
                                            403
                                        } else {
                                            504
                                        }
                                        return errorResponse(
                                            code,
                                            "Time out",
                                            buildErrorBody(504, tempUrl),
                                            false,
                                        )
                                    }
                                    message = "Time out"
                                    // EVZ20007 uses the same 403-or-504 split with Time out. Any
                                    // other EVZ code becomes 403 Invalid Operation.
                                    if (errorCode == "EVZ20007") {
                                        code = if (deviceInfo?.deviceType == DeviceType.ACCESS_CONTROL) {
                                            403
                                        } else {
                                            504
                                        }
                                    } else {
                                        code = 403
                                        message = "Invalid Operation"
                                    }
                                } else {
                                    // Non-EVZ codes take their trailing digits as the HTTP status.
                                    // A code without digits becomes -1, and errorResponse then
                                    // turns that into 403.
                                    code = try {
                                        CommonHelpers.parseTrailingDigits(e.errorCode)
                                    } catch (exception: Exception) {
                                        exception.printStackTrace()
                                        -1
                                    }
                                    message = e.message
                                }
                                val endTime2 = System.currentTimeMillis()
                                EventStatistics.recordLoadTiming(
                                    startTime,
                                    endTime2, tempUrl, configType, false,
                                    deviceInfo!!.deviceType,
                                    errorCode = code.toString(),
                                )
                                EventStatistics.recordErrorCode(e.errorCode)
                                return errorResponse(code, message, buildNetworkErrorBody(relativeUrl), hit)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                val endTime2 = System.currentTimeMillis()
                                EventStatistics.recordLoadTiming(
                                    startTime,
                                    endTime2, tempUrl, configType, false,
                                    deviceInfo!!.deviceType,
                                    errorCode = "403",
                                )
                                EventStatistics.recordErrorCode("403")
                                return errorResponse(403, e.message, buildNetworkErrorBody(relativeUrl), hit)
                            } catch (e: IllegalArgumentException) {
                                e.printStackTrace()
                                val code = if ((e as Any) is ConcurrentModificationException) {
                                    497
                                } else {
                                    499
                                }
                                val endTime2 = System.currentTimeMillis()
                                EventStatistics.recordLoadTiming(
                                    startTime,
                                    endTime2, tempUrl, configType, false,
                                    deviceInfo!!.deviceType,
                                    errorCode = code.toString(),
                                )
                                EventStatistics.recordErrorCode(code.toString())
                                return errorResponse(code, e.message, buildNetworkErrorBody(relativeUrl), hit)
                            } catch (e: ConcurrentModificationException) {
                                e.printStackTrace()
                                val endTime2 = System.currentTimeMillis()
                                EventStatistics.recordLoadTiming(
                                    startTime,
                                    endTime2, tempUrl, configType, false,
                                    deviceInfo!!.deviceType,
                                    errorCode = 497.toString(),
                                )
                                EventStatistics.recordErrorCode(497.toString())
                                return errorResponse(497, e.message, buildNetworkErrorBody(relativeUrl), hit)
                            }
                            // Only a reply that actually arrived reaches buildResponse. hitCache
                            // tells it to store a capability reply after a cache miss, and
                            // requestUrl serves as the cache key.
                            response = buildResponse(
                                httpResponse,
                                relativeUrl,
                                hit,
                                hitCache,
                                requestUrl,
                            )
                        }
                    }
                }
                return response
            }
        }
        return null
    }

    /**
     * 按 content-length 读取请求体，内存随实际读取的数据增长
     */
    private fun readRequestBody(contentStream: InputStream, contentLength: String?): ByteArray {
        // A missing, empty or non-digit content-length means the length is unknown, and the body is
        // read until end of stream. A digit string too long for Long reads until end of stream.
        val declared = if (!contentLength.isNullOrEmpty() && TextUtils.isDigitsOnly(contentLength)) {
            // Example: content-length 100 reads at most 100 bytes and stops early if the stream
            // ends first. Content-length abc reads until end of stream.
            contentLength.toLongOrNull() ?: Long.MAX_VALUE
        } else {
            -1L
        }
        val limit = if (declared < 0) Long.MAX_VALUE else declared
        val bos = ByteArrayOutputStream()
        val chunk = ByteArray(8192)
        var total = 0L
        // Each read asks for at most 8192 bytes or what remains of the limit, whichever is
        // smaller, so short reads simply loop. The buffer grows only with data actually received.
        while (total < limit) {
            val toRead = minOf(chunk.size.toLong(), limit - total).toInt()
            val result = contentStream.read(chunk, 0, toRead)
            if (result == -1) {
                break
            }
            bos.write(chunk, 0, result)
            total += result
        }
        val bytes = bos.toByteArray()
        // The result holds exactly the bytes that were read.
        return bytes
    }

    private fun isContextInvalid(): Boolean {
        // A cleared reference counts as invalid. A context that is not an Activity, such as an
        // application context, always counts as valid.
        val ctx = contextRef.get() ?: return true
        val activity = ctx as? Activity ?: return false
        return activity.isFinishing || activity.isDestroyed
    }

    /**
     * 是否为即时请求（图片、音频检测等不需要显示 loading 的请求）
     */
    private fun isImmediateRequest(originalUrl: String, method: String): Boolean {
        // Immediate requests skip the loading indicator: pictures, audio detection on any method,
        // and GET of the listed wireless paths, with the method compared case-insensitively. The
        // wireless tests include a leading slash, so they match full URLs, not the normalized
        // form.
        return isPictureRequest(originalUrl) ||
            originalUrl.contains("ISAPI/Smart/AudioDetection/channels") ||
            (
                (
                    originalUrl.contains("/ISAPI/System/Network/interfaces/2/wireless/accessPointList") ||
                        originalUrl.contains("/ISAPI/System/Network/interfaces/1/wirelessStatus") ||
                        originalUrl.contains("/ISAPI/System/Network/interfaces/2/wireless")
                    ) &&
                    method.equals("get", ignoreCase = true)
                )
    }

    /**
     * 判断 URL 是否为 ISAPI 请求
     */
    fun isIsapiRequest(url: String): Boolean {
        // Interception requires a protocol. Until isapiRequestProtocol is set, every request falls
        // through as not handled.
        return url.contains("ISAPI") && isapiRequestProtocol != null
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String
    ) {
        // The listener handles the challenge by returning true. A false return, or no listener,
        // falls back to WebViewClient's default handling.
        if (!(
                webViewListener?.onHttpAuthRequest(this, view, handler, host, realm)
                    ?: false
                )
        ) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // super is not called. The error is left to the listener or, if it declines, to the host
        // callback; with neither, the request is cancelled.
        if (!(webViewListener?.onSslError(this, view, handler, error) ?: false)) {
            // The Elvis operator cancels when either the host callback or its return value is
            // null.
            DeviceConfigView.callbackRef?.get()?.onSslError(view, handler, error) ?: handler.cancel()
        }
    }

    /**
     * 处理请求头：替换 host，移除不需要转发给设备的请求头
     */
    private fun prepareHeaders(headers: MutableMap<String, String>?): Map<String, String>? {
        // The host check ignores case, but the new value is written under the lowercase key host.
        // The map is changed in place, and a null map returns null without changes.
        if (headers != null) {
            var isHostExit = false
            for (entrySet in headers.entries) {
                if ("host".equals(entrySet.key, ignoreCase = true)) {
                    isHostExit = true
                    break
                }
            }
            if (isHostExit) {
                headers["host"] = hostName
            }
            // Strips browser, cookie and device-credential headers before the request is
            // forwarded. Each name is matched without regard to case.
            removeHeader(headers, "referer")
            removeHeader(headers, "cookie")
            removeHeader(headers, "User-Agent")
            removeHeader(headers, "remote-addr")
            removeHeader(headers, "http-client-ip")
            removeHeader(headers, "connection")
            removeHeader(headers, "cache-control")
            removeHeader(headers, "accept-language")
            removeHeader(headers, "sec-fetch-mode")
            removeHeader(headers, "sec-fetch-site")
            removeHeader(headers, "device_ip")
            removeHeader(headers, "device_httpport")
            removeHeader(headers, "device_username")
            removeHeader(headers, "device_password")
            return headers
        }
        return null
    }

    /**
     * 不区分大小写移除多余的请求头
     */
    private fun removeHeader(headers: MutableMap<String, String>, key: String) {
        // Removal goes through the iterator, since removing from the map during a for loop would
        // throw ConcurrentModificationException. Every entry whose name matches is removed, so
        // both Cookie and cookie go.
        val iterator: MutableIterator<MutableMap.MutableEntry<String, String>> =
            headers.entries.iterator()
        while (iterator.hasNext()) {
            val entry: MutableMap.MutableEntry<String, String> = iterator.next()
            if (key.equals(entry.key, ignoreCase = true)) {
                iterator.remove()
            }
        }
    }
}
