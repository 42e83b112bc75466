/*
 * Hosts a module's Flutter web build in a web view served by a local file server on a random free
 * port. onCreate reads the module name and params from the intent, publishes them and the loading
 * views to shared singletons, registers for download updates, and chooses sdcard or default
 * resources, recording the choice in LoadResRegistry before handing it to LoadResCallback.
 * loadWebView installs the JavaScript bridge, shows the loading animation, starts the server and
 * loads the URL matching the recorded choice; a Completed download calls it too. onDestroy
 * unregisters, clears the shared loading state and stops the server on a background thread.
 */
package hik.common.os.flutterwebviewupdate

import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hikvision.hikconnect.flutter.bridge.web.HcFlutterWebActivity
import hik.common.os.commonwidget.dialog.progress.ConfirmResDownloadDialog
import hik.common.os.flutterwebviewupdate.utils.PrefUtils
import hik.common.os.flutterwebviewupdate.view.FlutterUpdateWebView
import hik.common.os.flutterwebviewupdate.view.widget.LoadingDrawable
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.net.Socket
import java.security.SecureRandom
import java.util.UUID
import unnamed.AppHelpers
import unnamed.R
import unnamed.ConfigManager
import unnamed.DensityUtil
import unnamed.DownloadState
import unnamed.DownloadStateListener
import unnamed.FlutterUpdateManager
import unnamed.HcRouterJsHandler
import unnamed.LoadResCallback
import unnamed.LoadResRegistry
import unnamed.LoadingState
import unnamed.ModuleStateStore
import unnamed.WebAssetConfig
import unnamed.WebViewAuthHandler
import unnamed.WebViewUpdateBridge
import unnamed.LocalFileWebServer
import unnamed.enableHttps

/**
 *Describe: FlutterWeb 更新/容器 方案
 */
abstract class FlutterUpdateWebViewActivity : AppCompatActivity(), DownloadStateListener {
    /**
     * Set from the intent in onCreate; it filters download events and keys the registry entry and
     * the served directory.
     */
    private var moduleName = ""

    lateinit var mWebView: FlutterUpdateWebView //flutter显示的容器

    lateinit var loadingLayout: LinearLayout

    lateinit var loadingDrawableContainer: TextView

    /**
     * No code in this class assigns it, so while it stays null the progress, completion and
     * failure calls on it do nothing.
     */
    var downloadDialog: ConfirmResDownloadDialog? = null

    /**
     * Acts on the activity passed in: it finishes that activity and cancels downloads for that
     * activity's module, whichever instance makes the call.
     */
    fun finishWithCallback(activity: FlutterUpdateWebViewActivity) {
        activity.finish()
        FlutterUpdateManager.instance.cancelDownloads(activity.moduleName)
    }

    /**
     * Returns the string resource with the given name, or an empty string if it cannot be found.
     *
     * @param name Name of the string resource
     * @return The string, or an empty string
     */
    fun getStringResource(name: String): String {
        // getIdentifier returns 0 for an unknown name, and getString(0) throws
        // Resources.NotFoundException, which is caught here so the result is "".
        return try {
            getString(resources.getIdentifier(name, "string", packageName))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ""
        }

    }

    /**
     * Load web view.
     *
     */
    fun loadWebView() {
        // The cast throws ClassCastException unless the concrete subclass extends
        // HcFlutterWebActivity.
        val activity = this as HcFlutterWebActivity
        // Page scripts reach the bridge as "App"; the activity is passed through a WeakReference,
        // so the bridge does not keep it alive.
        mWebView.addJavascriptInterface(
            WebViewUpdateBridge(
                WeakReference(activity),
                mWebView,
                callBack = HcRouterJsHandler(activity)
            ), "App"
        )

        // The drawable is shared through LoadingState and built only when it is null, which
        // happens again after onDestroy clears it; its 100 by 20 dp bounds size it as the
        // container's right compound drawable.
        if (LoadingState.loadingDrawable == null) {
            LoadingState.loadingDrawable = LoadingDrawable().apply {
                setBounds(0, 0, DensityUtil.dp2px(100f), DensityUtil.dp2px(20f))
            }
            LoadingState.loadingDrawable?.let {
                val color = LoadingState.context.get()?.resources?.getColor(R.color.os_theme)
                // The color comes from the context stored in LoadingState by onCreate and is
                // unwrapped with !!, so that context must still be live.
                it.setColor(color!!)
            }
            LoadingState.loadingDrawableContainer.get()
                ?.setCompoundDrawables(null, null, LoadingState.loadingDrawable, null)
        }
        // The first entry of backgroundColors is used as the overlay background.
        LoadingState.loadingLayout.get()?.setBackgroundColor(LoadingState.backgroundColors[0])
        LoadingState.loadingLayout.get()?.visibility = View.VISIBLE
        LoadingState.loadingDrawable?.start()

        val updateModuleName = moduleName
        /**
         * Starts the local WEB server.
         *
         */
        mWebView.apply {
            this.apply {
                //找到一个可用的端口
                var flag = true
                while (flag) {
                    // nextInt(65535) draws ports 0 to 65534, and the loop repeats until valid()
                    // can bind the drawn port.
                    val port = (SecureRandom()).nextInt(65535)
                    if (valid(port)) {
                        this.port = port
                        flag = false
                    }
                }
                // The served root is externalDir, then /FlutterWebUpdate, then the module name
                // passed through ensureLeadingSlash.
                val rootDir = FlutterUpdateManager.externalDir.plus("/FlutterWebUpdate")
                    .plus(AppHelpers.ensureLeadingSlash(updateModuleName))
                val port = this.port
                server = LocalFileWebServer(context, port, rootDir)
                // One random UUID is passed as both token arguments of the handler, which becomes
                // the listener of the web view's client.
                val authToken = UUID.randomUUID().toString()
                val webViewAuthHandler: WebViewAuthHandler = WebViewAuthHandler(
                    context,
                    authToken,
                    authToken
                )
                deviceConfigWebViewClient?.listener = webViewAuthHandler
                // enableHttps is applied before start().
                server?.enableHttps(context)
                // A failed start is retried once; a second IOException is only printed, and the
                // URL below is still loaded.
                try {
                    server?.start()
                    Log.i("NanoHttpd", "本地Http服务开启!!!!!!!!!!")
                }catch (e: IOException) {
                    e.printStackTrace()
                    try {
                        server?.start()
                        Log.i("NanoHttpd", "本地Http服务开启!!!!!!!!!!")
                    }catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // Sdcard resources load the server root; otherwise the path is the module name, as
                // ensureLeadingSlash returns it, followed by /index.html, appended after baseUrl
                // and the port.
                if(LoadResRegistry.loadResMap[updateModuleName] is LoadRes.SdcardRes) {
                    loadUrl(baseUrl + port)
                } else {
                    loadUrl(baseUrl + port + AppHelpers.ensureLeadingSlash(updateModuleName) + "/index.html")

                }
            }
        }
    }

    /**
     * Verifies whether the port is available.
     *
     * @param port Port
     * @return Whether the port is available
     */
    private fun valid(port: Int): Boolean {
        var flag = true
        try {
            Socket().use {
                it.bind(InetSocketAddress("0.0.0.0", port))
            }
            Socket().use {
                it.bind(InetSocketAddress("127.0.0.1", port))
            }
        } catch (e: java.lang.Exception) {
            flag = false
        }
        return flag
    }


    override fun onDownloadStateChanged(moduleName: String, downloadState: DownloadState) {
        // Events for any module other than this activity's are ignored.
        if (moduleName != this.moduleName) return

        when (downloadState) {
            is DownloadState.ProgressPercent -> {
                downloadDialog?.updateProgress(downloadState.percent)
            }

            is DownloadState.Pending -> {
            }

            is DownloadState.Completed -> {
                // On completion the dialog closes and the web view is loaded through the same path
                // as a normal start.
                downloadDialog?.dismiss()
                loadWebView()

            }

            is DownloadState.Failed -> {
                // Shows the text of the string resource named kOSCVGDownloadFailed, or an empty
                // message if that resource is missing.
                downloadDialog?.showErrorState(
                    getStringResource("kOSCVGDownloadFailed")
                )

            }

            is DownloadState.Idle -> {
            }
        }
    }


    override fun onBackPressed() {
        // Back walks the web view's history first and leaves the activity only when the history is
        // empty.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn under a transparent status bar: the translucent flag is cleared below
        // API 30, and dark status icons with a full-screen layout are set from API 23.
        window.apply {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            }
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }

        setContentView(R.layout.activity_flutter_update_webview2)

        // Missing extras become empty strings, and both values are stored in WebAssetConfig.
        val params = intent.getStringExtra("params") ?: ""
        moduleName = intent.getStringExtra("moduleName") ?: ""

        WebAssetConfig.params = params
        WebAssetConfig.moduleName = moduleName

        mWebView = findViewById(R.id.web_view)
        loadingLayout = findViewById(R.id.loading_layout)
        loadingDrawableContainer = findViewById(R.id.loading_drawable_container)

        // The context and loading views go into LoadingState through weak references, so the
        // singleton does not keep this activity alive.
        val context = WeakReference<Context>(this@FlutterUpdateWebViewActivity)
        val loadingDrawableContainer = WeakReference(this.loadingDrawableContainer)
        val loadingLayout = WeakReference(this.loadingLayout)

        LoadingState.context = context
        LoadingState.loadingDrawableContainer = loadingDrawableContainer
        LoadingState.loadingLayout = loadingLayout



        // Paired with the removal in onDestroy, so onDownloadStateChanged receives updates only
        // while the activity exists.
        ModuleStateStore.shared().listeners.add(this)

        val loadCallback: LoadResCallback = LoadResCallback(this)

        // Each branch below records its choice in loadResMap under the module name before calling
        // the callback, and loadWebView later reads that entry to pick its URL.
        val moduleCheck = ConfigManager.instance.moduleChecks.find {
            it.moduleName == moduleName
        }
        // With no check entry for the module but sdcard files present, versions are compared when
        // sdcardEnabled is set; otherwise the sdcard copy is used as is.
        if (moduleCheck == null && PrefUtils.instance.hasSdcardModule(moduleName)) {
            if (LoadResRegistry.sdcardEnabled) {
                loadByVersion(applicationContext, moduleName, loadCallback)
            } else {
                LoadResRegistry.loadResMap.put(moduleName, LoadRes.SdcardRes())
                loadCallback(LoadRes.SdcardRes())
            }
        } else if ((moduleCheck?.forceUpdate ?: 0) == 1) {
            // A forceUpdate of 1 selects sdcard resources, using SdcardRes(true) when no sdcard
            // files exist yet.
            if (PrefUtils.instance.hasSdcardModule(moduleName)) {
                LoadResRegistry.loadResMap.put(moduleName, LoadRes.SdcardRes())
                loadCallback(LoadRes.SdcardRes())
            } else {
                LoadResRegistry.loadResMap.put(moduleName, LoadRes.SdcardRes(true))
                loadCallback(LoadRes.SdcardRes(true))
            }
        } else if (LoadResRegistry.sdcardEnabled) {
            // In the remaining cases versions are compared when sdcardEnabled is set; when it is
            // not, the sdcard choice depends only on whether files exist.
            loadByVersion(applicationContext, moduleName, loadCallback)
        } else {
            // Same choice as the forceUpdate branch: SdcardRes() when files exist, SdcardRes(true)
            // when they do not.
            if (PrefUtils.instance.hasSdcardModule(moduleName)) {
                LoadResRegistry.loadResMap.put(moduleName, LoadRes.SdcardRes())
                loadCallback(LoadRes.SdcardRes())
            } else {
                LoadResRegistry.loadResMap.put(moduleName, LoadRes.SdcardRes(true))
                loadCallback(LoadRes.SdcardRes(true))
            }
        }


    }

    /**
     * Chooses the sdcard or the asset resources of the module by comparing their versions.
     */
    private fun loadByVersion(context: Context, moduleName: String, loadCallback: LoadResCallback) {
        // Versions and build numbers are compared as strings, and a missing asset value counts as
        // "", which any local value matches or exceeds. Example: local 2.1.0 against asset 2.0.5
        // picks sdcard; equal versions with build "5" against "5" pick sdcard, while "4" against
        // "5" picks Default.
        val local = FlutterUpdateManager.instance.readLocalVersion(moduleName)
        val asset = FlutterUpdateManager.instance.readAssetVersion(context, moduleName)
        // Without both a local version and a local build number, the bundled Default resources are
        // used.
        if (local.version != null && local.buildNumber != null) {
            if (local.version!! > (asset.version ?: "")) {
                LoadResRegistry.loadResMap.put(moduleName, LoadRes.SdcardRes())
                loadCallback(LoadRes.SdcardRes())
            } else {
                if (local.version!! == (asset.version ?: "")) {
                    if (local.buildNumber!! >= (asset.buildNumber ?: "")) {
                        LoadResRegistry.loadResMap.put(moduleName, LoadRes.SdcardRes())
                        loadCallback(LoadRes.SdcardRes())
                        return
                    }
                }
                LoadResRegistry.loadResMap.put(moduleName, LoadRes.Default)
                loadCallback(LoadRes.Default)
            }
        } else {
            LoadResRegistry.loadResMap.put(moduleName, LoadRes.Default)
            loadCallback(LoadRes.Default)
        }
    }

    /**
     * Clearing the drawable makes the next loadWebView build a new one; the layout and container
     * references stay until the next onCreate replaces them.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoadingState.loadingLayout.get()?.visibility = View.GONE
        LoadingState.loadingDrawable?.stop()
        LoadingState.loadingDrawable = null
        LoadingState.context.clear()
        // The bridge name matches the one registered in loadWebView.
        mWebView.removeJavascriptInterface("App")
        val webView = mWebView
        // The web view is captured in a local variable, and stopServer runs on AsyncTask's
        // background executor instead of the main thread.
        AsyncTask.execute {
            webView.stopServer()
        }

        ModuleStateStore.shared().listeners.remove(this)
    }

}
