/*
 * Serves as the Flutter bridge provider: init sets up event statistics, starts and caches one Dart
 * engine and registers the router module's Flutter plugins. Module checks send a single-module
 * request to FlutterUpdateManager and act on whether that module comes back.
 * checkAndDownloadModule then downloads under a progress dialog, while preDownloadModule downloads
 * silently and copies the result into FlutterUpdateManager's external directory. Both download
 * paths need WebModuleUpdater.downloadOption set beforehand. openRoute sends a route either to
 * BaseFlutterActivity or, split at its "?", to the web updater route.
 */
package com.hikvision.hikconnect.flutter.bridge.impl

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.flutter.bridge.BaseFlutterActivity
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.hikrouter.api.arouter.IRouterDeviceBizApi
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.sdk.pre.model.config.GrayConfigType
import com.hikvision.hikconnect.utils.Utils
import com.ys.yslog.YsLog

import hik.common.os.commondownload.PlatformType
import hik.common.os.commonwidget.dialog.progress.ConfirmResDownloadDialog
import hik.common.os.eventstatistics.EventStatisticsConfig
import hik.common.os.flutterwebviewupdate.utils.PrefUtils

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor

import java.io.File

import unnamed.AppContextHolder
import unnamed.ChannelMethodRouter
import unnamed.ConfirmCloseCallback
import unnamed.ConfirmDialogDismissCallback
import unnamed.ConfirmDownloadCallback
import unnamed.ConfirmDownloadCancelAction
import unnamed.DownloadCompleteCallback
import unnamed.DownloadProgressListener
import unnamed.DownloadEvent
import unnamed.DownloadState
import unnamed.EventConfigOps
import unnamed.EventReporter
import unnamed.EventStatisticsManager
import unnamed.FileCleaner
import unnamed.FileUtils
import unnamed.FlutterUpdateManager
import unnamed.HttpRequestHelper
import unnamed.ListCallbackAction
import unnamed.ListErrorCallbackAction
import unnamed.LoadResRegistry
import unnamed.ModuleReplaceCallback
import unnamed.ModuleStateStore
import unnamed.MapFactory
import unnamed.R
import unnamed.UrlParamsEncoder
import unnamed.VoiceSettings
import unnamed.WebModuleUpdater
import unnamed.ChannelHandler

@Route(path = "/flutter/bridge")
class IFlutterBridgeImpl : IFlutterBridgeApi {
    override fun init(context: Context?) {
        // The bridge's start: event statistics, the cached engine (which attaches the app's Flutter plugins)
        // and the router module's channel plugins. Those look this provider up again, so they are registered
        // once ARouter holds it, on the next turn of the main thread.
        if (context == null) return
        initEventStatistics(context)
        warmUpEngine(context)
        Handler(Looper.getMainLooper()).post {
            // The safe call skips plugin registration when no IRouterDeviceBizApi provider is
            // found.
            ARouter.getInstance().navigation(IRouterDeviceBizApi::class.java)?.registerFlutterPlugins()
        }
    }

    /**
     * Every call builds a new engine, runs the default Dart entrypoint and puts it under
     * "default_engine_id", replacing what that id held. A later lookup of the id in
     * FlutterEngineCache therefore gets an engine whose Dart side is already running.
     */
    override fun warmUpEngine(context: Context) {
        val flutterEngine = FlutterEngine(context)
        flutterEngine.dartExecutor.executeDartEntrypoint(
            DartExecutor.DartEntrypoint.createDefault()
        )

        FlutterEngineCache.getInstance().put("default_engine_id", flutterEngine)
    }

    /**
     * The callback gets true only when the returned list holds an entry whose moduleName equals
     * the argument. It gets false otherwise or on error. For example, asking for "a" and getting
     * back "b" and "c" yields false.
     */
    override fun checkNeedDownload(
        context: Context,
        moduleName: String,
        needDownloadCallback: (Boolean) -> Unit
    ) {
        // The module check goes to the app's configured server address, as the other requests do.
        val baseUrl = AppContextHolder.getInstance().getServAddr(false)
        val appVersion: String = Utils.getVersionName(context)
        val platformType = PlatformType.HC

        FlutterUpdateManager.downloadModules(
            context,
            baseUrl,
            appVersion,
            platformType,
            listOf(moduleName),
            onSuccess = {modules->
                if (modules.any { it.moduleName == moduleName }) {
                    needDownloadCallback.invoke(true)
                } else {
                    needDownloadCallback.invoke(false)
                }
            },
            onError = {
                needDownloadCallback.invoke(false)
            }
        )
    }

    /**
     * The config starts from a default EventStatisticsConfig plus EventConfigOps.Default. The
     * tracker set after init turns each reported event into one AppBtnEvent.
     */
    override fun initEventStatistics(context: Context) {
        val eventStatisticsConfig = EventStatisticsConfig()

        EventStatisticsManager.init(
            context,
            EventStatisticsConfig(eventStatisticsConfig.configOps + EventConfigOps.Default),
            false
        )
        EventStatisticsManager.tracker = object : EventReporter {
            override fun report(key: String, providerType: Int, params: Map<String, String>?) {
                // The parameter map is flattened into one encoded string before it goes into
                // AppBtnEvent.
                val encodedParams = UrlParamsEncoder.encode(params)
                val event = AppBtnEvent(providerType, encodedParams)
                YsLog.log(event)
            }
        }
    }

    /**
     * Makes the same request as checkNeedDownload, but endCheckCallback fires first on both
     * success and error. goOnNextPage then gets true when the module is not returned and false on
     * error. Otherwise the outcome is left to the dialog callbacks and the download completion.
     */
    override fun checkAndDownloadModule(
        context: Context,
        fragmentManager: FragmentManager,
        moduleName: String,
        endCheckCallback: () -> Unit,
        goOnNextPage: (isUpdated: Boolean) -> Unit
    ) {
        val baseUrl = AppContextHolder.getInstance().getServAddr(false)
        val appVersion: String = Utils.getVersionName(context)
        val platformType = PlatformType.HC

        FlutterUpdateManager.downloadModules(
            context,
            baseUrl,
            appVersion,
            platformType,
            listOf(moduleName),
            onSuccess = {modules->
                endCheckCallback.invoke()
                if (modules.any { it.moduleName == moduleName }) {
                    val builder = ConfirmResDownloadDialog.Builder().apply {
                        tip = context.getString(R.string.hc_plugin_download_tip)
                        type = ConfirmResDownloadDialog.DialogType.DownloadingType
                    }
                    // Cancel and confirm get the module name, the dialog and goOnNextPage, and
                    // confirm also gets this bridge and the context. Retry gets only the dialog,
                    // and close only goOnNextPage.
                    fun confirmResDownloadDialog(): ConfirmResDownloadDialog {
                        return ConfirmResDownloadDialog().apply {
                            this.builder = builder
                            cancelCallback = ConfirmDownloadCancelAction(moduleName, this, goOnNextPage)
                            retryCallback = ConfirmDialogDismissCallback(this)
                            closeCallback = ConfirmCloseCallback(goOnNextPage)
                            confirmCallback = ConfirmDownloadCallback(this@IFlutterBridgeImpl, context, moduleName, this, goOnNextPage)
                        }
                    }
                    val confirmResDownloadDialog = confirmResDownloadDialog()
                    // The download starts right after the dialog is shown, without waiting for the
                    // confirm button. The same dialog goes to the progress listener.
                    confirmResDownloadDialog.show(fragmentManager, "HcConfirmResDownloadDialog")
                    downloadModules(
                        context,
                        moduleName,
                        confirmResDownloadDialog,
                        DownloadCompleteCallback(goOnNextPage)
                    )
                } else {
                    goOnNextPage(true)
                }
            },
            onError = {
                endCheckCallback.invoke()
                goOnNextPage(false)
            }
        )
    }

    /**
     * With isRouteToWeb true, the part of route before the first "?" picks moduleName, and the
     * part after it becomes "page", sent beside the params map under "param". For example,
     * "hc_hik_router_package?home" gives page "home" and moduleName "b_os_webhikrouter", while any
     * other prefix gives an empty moduleName. A route without "?" opens nothing. False or null
     * opens the native Flutter page.
     */
    override fun openRoute(
        context: Context,
        params: Map<String, Any>?,
        route: String,
        isRouteToWeb: Boolean?
    ) {
        if (isRouteToWeb == true) {
            val routeToWebParams = mutableMapOf<String, Any>()
            // A null params leaves "param" as the map from MapFactory.create() with nothing added.
            val param = MapFactory.create().apply {
                params?.let {
                    this.putAll(it)
                }
            }
            routeToWebParams["param"] = param
            //获取到需要传递的页面
            val splitResult = route.split("?")
            if (splitResult.isNotEmpty() && splitResult.size > 1) {
                val pageName = splitResult.first()
                // Only the segment between the first and second "?" is kept, so "x?a?b" sends page
                // "a".
                routeToWebParams["page"] = splitResult[1]
                ARouter.getInstance().build("/flutterweb/update")
                    .withString("params", UrlParamsEncoder.encode(routeToWebParams))
                    .withString("moduleName", if (pageName == "hc_hik_router_package") "b_os_webhikrouter" else "")
                    .navigation(context)
            }
        } else {
            context.startActivity(BaseFlutterActivity.buildRouteIntent(context, params, route))
        }
    }

    companion object {
        /**
         * Used by checkAndDownloadModule; the listener gets the module name, dialog, context and
         * completion function. Waiting is reported first through the same callback. The download
         * then starts at once if the updater has already checked for updates; otherwise
         * checkUpdate runs first with actions built around the same list and callback.
         */
        private fun downloadModules(context: Context, moduleName: String, confirmResDownloadDialog: ConfirmResDownloadDialog, function: () -> Unit) {
            val moduleListParams = listOf(moduleName)
            val moduleReplaceCallback = ModuleReplaceCallback(DownloadProgressListener(moduleName, confirmResDownloadDialog, context, function))
            val webModuleUpdater = WebModuleUpdater.getInstance()
            // Without a downloadOption the method throws IllegalAccessException before any state
            // is reported or any download begins.
            if (webModuleUpdater.downloadOption == null) {
                throw IllegalAccessException("\u8bf7\u5148\u8c03\u7528\u68c0\u67e5\u66f4\u65b0\u63a5\u53e3")
            }
            for (name in moduleListParams) {
                moduleReplaceCallback.invoke(name, DownloadState.Waiting)
            }
            if (webModuleUpdater.isUpdateChecked) {
                webModuleUpdater.startDownload(moduleListParams, moduleReplaceCallback)
            } else {
                webModuleUpdater.checkUpdate(
                    webModuleUpdater.downloadOption!!,
                    ListCallbackAction(webModuleUpdater, moduleListParams, moduleReplaceCallback),
                    ListErrorCallbackAction(moduleListParams, moduleReplaceCallback)
                )
            }
        }
    }
    /**
     * Returns false on API 22 or lower whatever the switch says. From API 23 it returns false only
     * when HIK_ROUTER_SWITCH reads 0, so any other value turns it on.
     */
    override fun isDalteZoEnabled(): Boolean {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return false
        }
        return if (GrayConfigType.HIK_ROUTER_SWITCH.get() == 0) {
            //开关为0，不开启
           false
        }else{
            true
        }
    }

    override fun addCertificate(application: Application) {
        // The application, a certificate file name and a one-entry host set all go to
        // HttpRequestHelper.init.
        HttpRequestHelper.init(
            application,
            "cert_1.cer",
            setOf("192.168.0.1")
        )
    }

    override fun applyDefaultSwitch() {
        //设置默认开关
        val enableVoiceBundle = VoiceSettings.LOAD_RES_SWITCH.get() ?: true
        LoadResRegistry.enabled = enableVoiceBundle
    }

    override fun registerChannelPlugin(baseChannelPlugin: ChannelHandler) {
        // Appends to the shared handler collection; nothing here checks for a handler already
        // there or removes one later.
        ChannelMethodRouter.handlers.add(baseChannelPlugin)
    }

    /**
     * Downloads one module with no dialog or navigation. The outcome shows only in
     * ModuleStateStore and in the PrefUtils flag named after the module.
     */
    override fun preDownloadModule(
        context: Context,
        moduleName: String
    ) {
        val moduleListParams = listOf(moduleName)
        // Events for other module names are ignored. Each event for this module is kept both in
        // the in-memory states map and through save.
        val moduleReplaceCallback = ModuleReplaceCallback { name, state ->
            if (moduleName == name) {
                //使用模块名称保存升级状态
                ModuleStateStore.getInstance().states[moduleName] = state
                ModuleStateStore.getInstance().save(moduleName,state)
                // A Downloaded file that exists is copied to externalDir + "/FlutterWebUpdate/" +
                // moduleName, so "/x" and "m" give "/x/FlutterWebUpdate/m". The flag is then set
                // true and the file's parent directory is deleted. A Downloaded whose file is
                // missing stays recorded as it is.
                if (state is DownloadEvent.Downloaded) {
                    val file = File(state.filePath)
                    if (file.exists()) {
                        // An exception in the copy, the flag write or the cleanup replaces
                        // Downloaded with Failed in both stores. A flag that was already written
                        // stays true.
                        try {
                            //拷贝对应的组件到目标路径
                            FileUtils.copyFile(state.filePath, FlutterUpdateManager.externalDir + "/FlutterWebUpdate/" + moduleName)
                            PrefUtils.getInstance().putBoolean(moduleName, true)

                            //释放资源，删除解压缩的资源
                            FileCleaner.deleteDir(file.parentFile)
                        } catch (exception: Exception) {
                            //拷贝失败时，更新状态为失败
                            ModuleStateStore.getInstance().states[moduleName] = DownloadEvent.Failed(exception)
                            ModuleStateStore.getInstance().save(moduleName,DownloadEvent.Failed(exception))
                        }
                    }
                }
            }
        }
        val webModuleUpdater = WebModuleUpdater.getInstance()
        if (webModuleUpdater.downloadOption == null) {
            throw IllegalAccessException("\u8bf7\u5148\u8c03\u7528\u68c0\u67e5\u66f4\u65b0\u63a5\u53e3")
        }
        // Waiting is stored before the request starts, so ModuleStateStore shows it even while
        // checkUpdate is still running.
        for (name in moduleListParams) {
            moduleReplaceCallback.invoke(name, DownloadState.Waiting)
        }
        if (webModuleUpdater.isUpdateChecked) {
            webModuleUpdater.startDownload(moduleListParams, moduleReplaceCallback)
        } else {
            webModuleUpdater.checkUpdate(
                webModuleUpdater.downloadOption!!,
                ListCallbackAction(webModuleUpdater, moduleListParams, moduleReplaceCallback),
                ListErrorCallbackAction(moduleListParams, moduleReplaceCallback)
            )
        }
    }
}
