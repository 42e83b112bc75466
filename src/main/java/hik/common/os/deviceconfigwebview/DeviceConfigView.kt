/*
 * Hosts a device configuration web page inside a layout. initDevice stores the device, the request
 * parameters and the protocol, and picks local or cloud mode from the parameter type. Cloud mode
 * loads the page at once; local mode first makes sure credentials exist and verifies the login on
 * an IO thread, prompting the listener again when credentials are missing or the check fails.
 * Loading the page fills the web view's client with the request state and starts a local web
 * server on a random free port, guarded by a digest password made for that load. It then points
 * the web view at a local URL chosen by device type. The listener sits in a companion field, so
 * all instances share it and the latest initDevice replaces it.
 */
package hik.common.os.deviceconfigwebview

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper
import android.os.AsyncTask
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import hik.common.os.deviceconfigwebview.model.DeviceInfo
import hik.common.os.deviceconfigwebview.model.DeviceType
import hik.common.os.deviceconfigwebview.utils.LangUtils
import hik.common.os.deviceconfigwebview.webview.DeviceConfigWebView
import hik.common.os.deviceconfigwebview.webview.DeviceConfigWebViewClient
import hik.common.os.deviceconfigwebview.webview.DeviceConfigWebViewClient.ConfigType
import hik.common.os.isapiclient.error.ISAPIException
import hik.common.os.isapiclient.param.ISAPIRequestParam
import hik.common.os.isapiclient.request.ISAPIRequestFactory
import hik.common.os.web.https.DigestServerDelegateImpl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.net.Socket
import java.security.SecureRandom
import java.util.UUID
import org.nanohttpd.protocols.http.sockets.SecureServerSocketFactory
import unnamed.ClientConfigurator
import unnamed.DeviceConfigListener
import unnamed.DeviceConfigMetrics
import unnamed.DeviceViewApi
import unnamed.ErrorComponent
import unnamed.EventStatisticsManager
import unnamed.ISAPIRequestProtocol
import unnamed.LocalRequestParam
import unnamed.LocalWebServer
import unnamed.ToastUtil
import unnamed.WebViewAuthHandler
import unnamed.WebViewPool
import unnamed.enableHttps

class DeviceConfigView: LinearLayout, DeviceViewApi {
    companion object {
        /**
         * Held weakly so this view does not keep the listener alive; every callback here is
         * skipped once it has been collected.
         */
        var callbackRef: WeakReference<DeviceConfigListener>? = null

        /**
         * Runs deferred on the IO scheduler. A true verifyLogin emits true. Otherwise the last
         * recorded error is read and cleared from the error component and thrown as an
         * ISAPIException carrying its code, which reaches onConnectivityError; with no recorded
         * error, false is emitted.
         */
        private fun checkConnectivity(view: DeviceConfigView): Observable<Boolean> {
            val resultDeferred = view.requestProtocol.verifyLogin()
            if (resultDeferred) return Observable.just(true)
            val errorComponent = ErrorComponent.getInstance()
            val error = errorComponent.lastError.get()
            errorComponent.lastError.remove()
            if (error != null) {
                throw ISAPIException(error.code, null)
            }
            return Observable.just(false)
        }

        private fun notifyCallbackShow(view: DeviceConfigView) {
            callbackRef?.get()?.onShow()
        }

        /**
         * On success the credentials in use go to the listener before the page loads. A false
         * result has no exception, so handleError shows no toast and only re-prompts or reports
         * the error.
         */
        private fun onConnectivityResult(view: DeviceConfigView, result: Boolean) {
            if (result) {
                callbackRef?.get()?.onCredentials(view.userName, view.password)
                view.loadPage()
            } else {
                view.notifyHideLoading()
                view.handleError(null)
            }
        }

        /**
         * Errors thrown in checkConnectivity arrive here on the main thread and take the same path
         * as a false result, but with a toast built from the error code.
         */
        private fun onConnectivityError(view: DeviceConfigView, error: Throwable) {
            view.notifyHideLoading()
            view.handleError(error as Exception)
        }
    }

    private var webView: DeviceConfigWebView? = null
    lateinit var deviceInfo: DeviceInfo
    lateinit var requestParam: ISAPIRequestParam
    lateinit var requestProtocol: ISAPIRequestProtocol
    lateinit var builderConfig: ClientConfigurator
    /**
     * Set by initProtocolMode; only local mode prompts for credentials and runs the login check.
     */
    private var isLocalConfig = false
    private var useParamUser = false
    /**
     * Stays EZVIZ for non-local parameters, and then connect skips the login check and loads the
     * page directly.
     */
    private var configType = ConfigType.EZVIZ
    private var url = ""
    private var userName = ""
    private var password = ""

    /**
     * Creates the helper singleton and installs the default ClientConfig; initDevice replaces it
     * only when given a non-null configurator.
     */
    init {
        DeviceConfigHelper.getInstance()
        builderConfig = ClientConfig()
    }

    /**
     * Creates the web view on first use, taking one from the pool when one is there and rebinding
     * its MutableContextWrapper to this view's context, so pooled views must be built on such a
     * wrapper. Existing children are removed so the web view is the only child, filling the
     * layout.
     */
    private fun getMWebView(): DeviceConfigWebView? {
        if (webView == null) {
            val webViewInstance = if (WebViewPool.webViewStack.isEmpty()) {
                DeviceConfigWebView(context)
            } else {
                // Reuse a pooled web view and attach it to this view's context
                WebViewPool.webViewStack.pop().also {
                    (it.context as MutableContextWrapper).setBaseContext(context)
                }
            }

            webView = webViewInstance
            removeAllViews()
            addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        return webView
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun initDevice(
        deviceInfo: DeviceInfo,
        requestParam: ISAPIRequestParam,
        url: String,
        listener: DeviceConfigListener,
        builderConfig: ClientConfigurator?,
        requestProtocol: ISAPIRequestProtocol?
    ) {
        try {
            this.deviceInfo = deviceInfo
            this.requestParam = requestParam
            this.url = url
            if (builderConfig != null) {
                this.builderConfig = builderConfig
            }
            // A supplied protocol wins; otherwise one is built from the parameters and the
            // configurator chosen just above, so the configurator has to be assigned first.
            this.requestProtocol = requestProtocol
                ?: ISAPIRequestFactory.getInstance().createRequest(requestParam, this.builderConfig)
            callbackRef = WeakReference(listener)
            initProtocolMode()
            // Only non-cloud modes notify onShow before the credential check.
            if (configType != ConfigType.EZVIZ) {
                callbackRef?.get()?.onShow()
            }
            checkCredentials()
        } catch (e: Exception) {
            // Any setup failure, including from creating the request, is reported here. For local
            // parameters with both host and port, the address is recorded as an analytics event,
            // then a toast is shown and the listener gets onError.
            e.printStackTrace()
            if (this.requestParam is LocalRequestParam) {
                val ipAddress = this.requestParam.host
                val port = this.requestParam.port
                if (ipAddress != null && port != null) {
                    EventStatisticsManager.reportEvent(
                        "dev_function_analyze_event",
                        mapOf(Pair("device_config_ip_domain_info", "$ipAddress:$port"))
                    )
                }
            }
            showToast(getErrorMessage(e))
            listener.onError()
        }
    }

    /**
     * useParamUser ends up false on both paths, so in local mode checkCredentials uses the fixed
     * user name and not the one in the parameters.
     */
    private fun initProtocolMode() {
        if (requestParam is LocalRequestParam) {
            this.useParamUser = false
            this.isLocalConfig = true
            this.configType = ConfigType.LOCAL
        } else {

            this.useParamUser = false
            this.isLocalConfig = false
            this.configType = ConfigType.EZVIZ
        }
        useParamUser = false
    }

    /**
     * When local credentials are incomplete, the listener is asked for new ones; its callback
     * stores them, shows the view and runs this check again, repeating until both are present. For
     * example, a LocalRequestParam with an empty password triggers the prompt, and entering a
     * password re-enters here and reaches connect. Cloud mode goes straight to connect.
     */
    private fun checkCredentials() {
        if (isLocalConfig) {
            userName = if (useParamUser) requestParam.username else "admin"
            password = requestParam.password
            if (userName.isNullOrEmpty() || password.isNullOrEmpty()) {
                callbackRef?.get()?.requestCredentials(useParamUser, userName) { user, pass ->
                    requestParam.setCredentials(user, pass)
                    notifyCallbackShow(this@DeviceConfigView)
                    checkCredentials()
                }
                return
            }
        }
        connect()
    }

    /**
     * Shows a toast only when an exception is given. Local mode then re-prompts for credentials
     * through the same retry path as checkCredentials, while cloud mode ends with onError.
     */
    private fun handleError(e: Exception?) {
        e?.let { showToast(getErrorMessage(it)) }
        if (isLocalConfig) {
            callbackRef?.get()?.requestCredentials(useParamUser, userName) { user, pass ->
                requestParam.setCredentials(user, pass)
                notifyCallbackShow(this@DeviceConfigView)
                checkCredentials()
            }
        } else {
            callbackRef?.get()?.onError()
        }
    }

    @SuppressLint("CheckResult")
    private fun connect() {
        if (configType == ConfigType.EZVIZ) {
            notifyHideLoading()
            loadPage()
        } else {
            Observable.defer { checkConnectivity(this) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onConnectivityResult(this@DeviceConfigView, it) },
                    { onConnectivityError(this@DeviceConfigView, it) }
                )
        }
    }

    /**
     * Creates the web view if it is absent; true is returned only when getMWebView yields null.
     */
    fun canGoBack(): Boolean {
        return getMWebView()?.canGoBack() ?: true
    }

    fun goBack() {
        getMWebView()?.goBack()
    }

    /**
     * Detaches the client and runs release on a background thread, while the web view is stopped,
     * cleared and destroyed on the calling thread. Clearing the field makes the next getMWebView
     * build or take a fresh one. If no web view exists yet, this first creates one and then
     * destroys it.
     */
    fun destroyWebView() {
        getMWebView()?.let {
            if (it.configClient != null) {
                it.configClient = null
            }
            AsyncTask.execute { it.release() }
            it.stopLoading()
            it.clearHistory()
            it.removeAllViewsInLayout()
            it.removeAllViews()
            it.destroy()
        }
        webView = null
        EventStatisticsManager.recordEvent("device_config_enter_download")
    }

    /**
     * data is inserted verbatim as the argument list, so it must already be valid JavaScript, such
     * as a quoted string or a JSON literal.
     */
    fun callJavascript(jsMethod: String, data: String) {
        getMWebView()?.loadUrl("javascript:$jsMethod($data)")
    }

    @SuppressLint("JavascriptInterface")
    fun addJsInterface(obj: Any, name: String) {
        getMWebView()?.addJavascriptInterface(obj, name)
    }

    /**
     * For the two cloud types, and only while a listener is alive, the metrics are reset and
     * timing starts for four named phases before the page is built.
     */
    private fun loadPage() {
        if (configType == ConfigType.EZVIZ || configType == ConfigType.EZVIZ_V2) {
            callbackRef?.get()?.let {
                DeviceConfigMetrics.timingLog.clear()
                DeviceConfigMetrics.hasCache = true
                DeviceConfigMetrics.hasNoCache = true
                DeviceConfigMetrics.loading = true
                DeviceConfigMetrics.startTime = System.currentTimeMillis()
                it.recordTiming("device_config_first_cache")
                it.recordTiming("device_config_first_noCache")
                it.recordTiming("device_config_webLoading")
                it.recordTiming("device_config_first_average")
            }
        }
        val webView = getMWebView() ?: return
        val pageConfigType = configType
        val info = deviceInfo
        val param = requestParam
        val protocol = requestProtocol

        // The web view must already carry a client; the non-null assertion throws otherwise.
        val client: DeviceConfigWebViewClient = webView.configClient!!
        client.deviceInfo = info
        client.prefixUrl = param.url
        client.requestParam = param
        client.isapiRequestProtocol = protocol
        DeviceConfigWebViewClient.defaultUsername = param.username
        val clientUrl = client.prefixUrl
        // Host part between "//" and the next "/"
        client.hostName = if (!TextUtils.isEmpty(clientUrl)) {
            val schemeEnd = clientUrl.indexOf("//")
            if (schemeEnd >= 0) {
                val hostStart = schemeEnd + 2
                val hostEnd = clientUrl.indexOf("/", hostStart)
                if (hostEnd >= 0) clientUrl.substring(hostStart, hostEnd) else clientUrl.substring(hostStart)
            } else {
                ""
            }
        } else {
            ""
        }
        client.configType = pageConfigType
        val deviceType: DeviceType = info.deviceType
        val userType = param.userType
        val deviceName = info.deviceName

        // Pick a random port that can be bound on all interfaces and on loopback
        var searching = true
        // Each try binds a throwaway socket on the wildcard address and one on loopback, and
        // closes both. A candidate counts as free only if both binds succeed, and the loop keeps
        // drawing until one does.
        while (searching) {
            val candidate = SecureRandom().nextInt(65535)
            var free = false
            try {
                Socket().use { it.bind(InetSocketAddress("0.0.0.0", candidate)) }
                Socket().use { it.bind(InetSocketAddress("127.0.0.1", candidate)) }
                free = true
            } catch (e: Exception) {
            }
            if (free) {
                webView.port = candidate
                searching = false
            }
        }

        // A new random password is made on every load and registered for the web view's user in
        // the server's digest table. The same pair goes to the auth handler, so the page's
        // requests to the local server can authenticate.
        val serverPassword = UUID.randomUUID().toString()
        val server = LocalWebServer(webView.port, client)
        webView.server = server
        val digestDelegate: DigestServerDelegateImpl = server.digestDelegate!!
        digestDelegate.users[webView.userName] = serverPassword
        client.webViewListener = WebViewAuthHandler(webView.context, webView.userName, serverPassword)
        webView.server.enableHttps(webView.context)
        // A failed start is tried once more; a second failure is only logged, and the page load
        // still goes ahead.
        try {
            webView.server.start()
        } catch (e: IOException) {
            e.printStackTrace()
            try {
                webView.server.start()
            } catch (e2: IOException) {
                e2.printStackTrace()
            }
        }

        val language = LangUtils.getLanguage(webView.context)
        // The branch depends on the enum ordinal, so reordering DeviceType changes which page a
        // device receives.
        val pageUrl = when (deviceType.ordinal) {
            1, 2, 5 -> "https://127.0.0.1:1024/NVR/#" + url
            3 -> "https://127.0.0.1:1024/dispatch_alarm.html" + url
            4 -> {
                val builder = StringBuilder().append("https://127.0.0.1:1024/AXHybridPRO/#").append(url)
                // If url has no "?", one is added before the query. If url already has "?a=1", "&"
                // is added. If it has "?" but no "=", nothing is inserted between the two.
                if (builder.indexOf("?") == -1) {
                    builder.append("?")
                } else if (builder.indexOf("=") != -1) {
                    builder.append("&")
                }
                builder.append("szUserType=").append(userType).append("&").append("lan=")
                builder.append(language).append("&").append("isMobilePlatform=").append(true).toString()
            }
            8 -> {
                val builder = StringBuilder().append("https://127.0.0.1:1024/AccessControl/#").append(url)
                if (builder.indexOf("?") == -1) {
                    builder.append("?")
                } else if (builder.indexOf("=") != -1) {
                    builder.append("&")
                }
                builder.append("mode=").append("ezviz").toString()
            }
            9 -> {
                val builder = StringBuilder().append("https://127.0.0.1:1024/FallRadar/#").append(url)
                if (builder.indexOf("?") == -1) {
                    builder.append("?")
                } else if (builder.indexOf("=") != -1) {
                    builder.append("&")
                }
                builder.append("deviceName=").append(deviceName).toString()
            }
            else -> "https://127.0.0.1:1024/IPC/#" + url
        }
        // The placeholder port is replaced by the local server's port; without the keystore the
        // server stays plain HTTP and the page is loaded over it
        val secure = webView.server.serverSocketFactory is SecureServerSocketFactory
        webView.loadUrl(pageUrl.replaceFirst("1024", webView.port.toString()).let { if (secure) it else it.replaceFirst("https:", "http:") })
    }

    /**
     * Only two messages result: an ISAPI error code containing 401 gives the first resource, and
     * every other code, including the fixed codes for argument errors and other errors, gives the
     * second.
     */
    private fun getErrorMessage(e: Exception): String {
        val errorStrRes = when (e) {
            is ISAPIException -> e.errorCode
            is IllegalArgumentException -> "OSCVG000015"
            else -> "OSCVG000099"
        }
        return if (errorStrRes.contains("401")) {
            getStringResource("kOSCVGErrorHCNETSDK1")
        } else {
            getStringResource("kOSCVGErrorHCNETSDK7")
        }
    }

    /**
     * Looks the name up at runtime. A missing resource makes getString throw, which yields an
     * empty string, and showToast then shows nothing.
     */
    private fun getStringResource(name: String): String {
        return try {
            val id = resources.getIdentifier(name, "string", context.packageName)
            context.getString(id)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun showToast(message: String) {
        if (!message.isNullOrEmpty()) {
            ToastUtil.show(context.applicationContext, message)
        }
    }

    private fun notifyHideLoading() {
        callbackRef?.get()?.hideLoading()
    }
}
