package unnamed

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import hik.common.os.commondownload.DownloadException
import hik.common.os.commondownload.DownloadOption
import hik.common.os.commondownload.body.ProgressInfo
import hik.common.os.commondownload.DownloadType
import hik.common.os.commondownload.repository.Result
import hik.common.os.commondownload.repository.data.ModuleCheck
import hik.common.os.commondownload.repository.data.ModuleInfo
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Asks the resource server which web modules have a newer version than the copies the app holds,
 * and downloads those. Results are reported on the main thread.
 */
class WebModuleUpdater private constructor() {

    /** the option of the last update check; downloads need one */
    var downloadOption: DownloadOption? = null

    /** true once an update check succeeded */
    var isUpdateChecked = false

    /** the server's entries of the last check, one per module it knows */
    val moduleChecks = CopyOnWriteArrayList<ModuleCheck>()

    /** the entries of the last check whose module is newer than the app's copy */
    val moduleUpdates = CopyOnWriteArrayList<ModuleCheck>()

    /** who hears the states of the resource downloads */
    val listeners = CopyOnWriteArrayList<DownloadListener>()

    /** the callbacks of the module downloads under way; each hears every module's events */
    val pendingCallbacks = CopyOnWriteArrayList<(String, DownloadEvent) -> Unit>()

    /** the option the module downloads use */
    val config: DownloadOption?
        get() = downloadOption

    private var appContext: Context? = null
    private var debug = false
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun init(context: Context, debug: Boolean) {
        this.appContext = context.applicationContext
        this.debug = debug
        fileStore = DownloadFileStore(context.applicationContext.getSharedPreferences(FILE_STORE, Context.MODE_PRIVATE))
    }

    /**
     * Checks [option]'s modules; [onCheckFinish] gets the modules that have an update.
     */
    fun checkForUpdates(
        option: DownloadOption,
        onCheckFinish: ((List<ModuleCheck>) -> Unit)?,
        onCheckError: ((DownloadException) -> Unit)?
    ) {
        downloadOption = option
        executor.execute {
            val result: Result<String> = try {
                FileDownloader.fetchText(checkUrl(option))
            } catch (e: Exception) {
                Result.Error(DownloadException(e.message, "1000"))
            }
            when (result) {
                is Result.Success -> {
                    val checks = try {
                        parseChecks(result.data)
                    } catch (e: Exception) {
                        mainHandler.post { onCheckError?.invoke(DownloadException(e.message, "1004")) }
                        return@execute
                    }
                    val updates = checks.filter { needsUpdate(option, it) }
                    moduleChecks.clear()
                    moduleChecks.addAll(checks)
                    moduleUpdates.clear()
                    moduleUpdates.addAll(updates)
                    isUpdateChecked = true
                    DownloadLogs.logger?.log("module check: ${updates.map { it.moduleName }}")
                    mainHandler.post { onCheckFinish?.invoke(updates) }
                }
                is Result.Error -> mainHandler.post { onCheckError?.invoke(result.exception) }
            }
        }
    }

    /** The same check, reporting only the names of the modules that have an update. */
    fun checkUpdate(
        option: DownloadOption,
        onSuccess: (List<String>) -> Unit,
        onError: (DownloadException) -> Unit
    ) {
        checkForUpdates(option, { updates -> onSuccess(updates.map { it.moduleName }) }, onError)
    }

    fun startDownload(names: List<String>, callback: (String, DownloadEvent) -> Unit) {
        downloadModules(names, callback)
    }

    /**
     * Downloads each named module that has an update; a module without one is reported as
     * downloaded and not updated.
     */
    fun downloadModules(names: List<String>, callback: (String, DownloadEvent) -> Unit) {
        val option = downloadOption
        for (name in names) {
            val check = moduleUpdates.firstOrNull { it.moduleName == name }
            if (check == null || option == null) {
                callback.invoke(name, DownloadEvent.Downloaded(false, ""))
                continue
            }
            executor.execute {
                val file = zipFile(name)
                file.parentFile?.mkdirs()
                val result: Result<String> = FileDownloader.downloadFile(moduleUrl(option.baseUrl, check.url), check.md5, file)
                val event = when (result) {
                    is Result.Success -> DownloadEvent.Downloaded(true, result.data)
                    is Result.Error -> DownloadEvent.Failed(result.exception)
                }
                mainHandler.post { callback.invoke(name, event) }
            }
        }
    }

    /** Where the downloaded resources' versions are kept (made by [init]). */
    var fileStore: DownloadFileStore? = null

    /** a resource of [type] is being downloaded: its listeners see the percent done */
    fun onProgress(type: DownloadType, resourceType: String, progress: ProgressInfo) {
        for (listener in listeners) {
            listener.onDownloadState(type, resourceType, DownloadEvent.ProgressPercent(progress.percent)) {}
        }
    }

    /** a resource's file is at [path]; [onComplete] runs when a listener has taken it */
    fun onDownloadSuccess(type: DownloadType, resourceType: String, path: String, onComplete: () -> Unit) =
        this.onComplete(type, resourceType, path, onComplete)

    /** a resource's download failed with [e] */
    fun onDownloadFailed(type: DownloadType, resourceType: String, e: Throwable) = onError(type, resourceType, e)

    /** a resource's download was cancelled */
    fun onDownloadCancel(type: DownloadType, resourceType: String) {
        for (listener in listeners) {
            listener.onDownloadState(type, resourceType, DownloadEvent.Cancel) {}
            listener.onDownloadResult(type, resourceType, DownloadEvent.Result(false)) {}
        }
    }

    /** a module's download starts (again): its listeners see it at 0 percent */
    fun onStart(type: DownloadType, moduleName: String) {
        for (listener in listeners) {
            listener.onDownloadState(type, moduleName, DownloadEvent.ProgressPercent(0)) {}
        }
    }

    /** a module's file is at [path]; [onComplete] runs when a listener has taken it */
    fun onComplete(type: DownloadType, moduleName: String, path: String, onComplete: () -> Unit) {
        for (listener in listeners) {
            listener.onDownloadState(type, moduleName, DownloadEvent.Finished(true, path), onComplete)
            listener.onDownloadResult(type, moduleName, DownloadEvent.Result(true, path), onComplete)
        }
    }

    /** a module's download failed with [e] */
    fun onError(type: DownloadType, moduleName: String, e: Throwable) {
        for (listener in listeners) {
            listener.onDownloadState(type, moduleName, DownloadEvent.Failed(e)) {}
            listener.onDownloadResult(type, moduleName, DownloadEvent.Result(false)) {}
        }
    }

    private fun zipFile(moduleName: String): File {
        val base = appContext?.cacheDir ?: File(System.getProperty("java.io.tmpdir") ?: ".")
        return File(base, "FlutterWebDownload/$moduleName/$moduleName.zip")
    }

    private fun needsUpdate(option: DownloadOption, check: ModuleCheck): Boolean {
        if (check.url.isEmpty()) {
            return false
        }
        if (option.isForceUpgrade) {
            return true
        }
        val local = localModules(option).firstOrNull { it.moduleName == check.moduleName } ?: return false
        return local.version != check.version || local.buildNumber != check.buildNumber
    }

    private fun localModules(option: DownloadOption): List<ModuleInfo> =
        (option.configType as? DownloadType.ModuleListType)?.moduleList ?: emptyList()

    private fun checkUrl(option: DownloadOption): String {
        val modules = GsonProvider.gson.toJson(localModules(option))
        return Uri.parse(moduleUrl(option.baseUrl, CHECK_PATH)).buildUpon()
            .appendQueryParameter("platform", option.platformType.toString())
            .appendQueryParameter("version", option.version)
            .appendQueryParameter("appVersion", option.appVersion)
            .appendQueryParameter("modules", modules)
            .build().toString()
    }

    private fun parseChecks(json: String): List<ModuleCheck> {
        val response = GsonProvider.gson.fromJson(json, CheckResponse::class.java)
        return response?.data?.filter { it.moduleName.isNotEmpty() } ?: emptyList()
    }

    private class CheckResponse(val data: List<ModuleCheck>?)

    companion object {
        private const val FILE_STORE = "device_config_web"
        private const val CHECK_PATH = "api/resource/module/check"

        private val updater by lazy { WebModuleUpdater() }

        /** the same updater for callers that read it as a property */
        @get:JvmName("instance")
        val instance get() = updater

        @JvmStatic
        fun getInstance(): WebModuleUpdater = updater

        /** [base] and [path] joined with exactly one slash between them */
        @JvmStatic
        fun moduleUrl(base: String, path: String): String =
            base.trimEnd('/') + "/" + path.trimStart('/')
    }
}
