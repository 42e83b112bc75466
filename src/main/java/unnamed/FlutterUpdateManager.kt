/*
 * Tracks the versions of downloadable web modules and starts update checks for them. A module's
 * version comes either from its bundled asset or from the copy under FlutterWebUpdate in external
 * storage. Both readers fall back to a ModuleInfo holding only the name when reading or parsing
 * fails. downloadModules sets up the shared state on its first call, then sends the local versions
 * to WebModuleUpdater. cancelDownloads builds URLs from the stored serverAddress, so it depends on
 * downloadModules having run first.
 */
package unnamed

import android.content.Context

import hik.common.os.commondownload.DownloadException
import hik.common.os.commondownload.DownloadOption
import hik.common.os.commondownload.DownloadStatus
import hik.common.os.commondownload.DownloadType
import hik.common.os.commondownload.PlatformType
import hik.common.os.commondownload.repository.data.ModuleCheck
import hik.common.os.commondownload.repository.data.ModuleInfo
import hik.common.os.flutterwebviewupdate.utils.PrefUtils

import java.io.File

object FlutterUpdateManager {

    /**
     * Set by the first downloadModules call; later calls skip setup, so externalDir and the stored
     * serverAddress keep their first values.
     */
    var initialized = false
    /**
     * Filled in on the first downloadModules call; readLocalVersion builds its path from it.
     */
    var externalDir: String = ""
    var serverAddress: String = ""

    fun readAssetVersion(context: Context, moduleName: String): ModuleInfo {
        try {
            val jsonString = context.assets.open("$moduleName/version.json")
                .bufferedReader().use { reader ->
                    reader.readText()
                }
            // version and build_number must be JSON strings; a missing key or a number makes the
            // cast throw, which the catch turns into the name-only fallback.
            val map = GsonProvider.gson.fromJson(jsonString, Map::class.java)
            return ModuleInfo(
                moduleName,
                map["version"] as String,
                map["build_number"] as String
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ModuleInfo(
            moduleName
        )
    }

    fun readLocalVersion(moduleName: String): ModuleInfo {
        try {
            // Reads the copy placed under externalDir/FlutterWebUpdate/<module>/version.json, not
            // the bundled asset.
            val file = File(externalDir + "/FlutterWebUpdate", "$moduleName/version.json")
            if (!file.exists()) {
                return ModuleInfo(
                    moduleName
                )
            }
            val jsonString = file.inputStream().bufferedReader().use { reader ->
                    reader.readText()
                }
            val map = GsonProvider.gson.fromJson(jsonString, Map::class.java)
            return ModuleInfo(
                moduleName,
                map["version"] as String,
                map["build_number"] as String
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ModuleInfo(
            moduleName
        )
    }

    @JvmStatic
    fun downloadModules(
        context: Context,
        serverAddress: String,
        appVersion: String,
        appType: PlatformType,
        moduleNameList: List<String>,
        onSuccess: ((List<ModuleCheck>) -> Unit)?,
        onError: ((DownloadException) -> Unit)?
    ) {
        if (!initialized) {
            initialized = true
            externalDir = context.getExternalFilesDir(null)?.absolutePath.toString()
            PrefUtils.getInstance().preferences = context.getSharedPreferences("flutter_update_res_pref", Context.MODE_PRIVATE)
            WebModuleUpdater.getInstance().init(context, false)
            // Stored only once; later calls pass their own serverAddress to the check but do not
            // change the value cancelDownloads uses.
            this.serverAddress = serverAddress
        }
        val localVersions = arrayListOf<ModuleInfo>()
        // One entry per requested name, in order; a module with no local file is sent with its
        // name only.
        moduleNameList.forEach {
            localVersions.add(readLocalVersion(it))
        }
        val option = DownloadOption(
            serverAddress,
            appType,
            "2.0.0",
            DownloadType.ModuleListType(localVersions),
            appVersion = appVersion
        )
        WebModuleUpdater.getInstance().checkForUpdates(option, onSuccess, onError)
    }

    fun cancelDownloads(moduleName: String) {
        val moduleCheck = WebModuleUpdater.getInstance().moduleChecks.find { it.moduleName == moduleName }
        var baseUrlTmp = serverAddress
        // Adds a slash only when one is missing. Example: "host" plus "pkg.zip" gives
        // "host/pkg.zip". Without a matching check, the URL is just the base with its slash.
        if (!baseUrlTmp.endsWith("/")) {
            baseUrlTmp = "$baseUrlTmp/"
        }
        baseUrlTmp += moduleCheck?.url ?: ""
        val moduleUrl = baseUrlTmp
        WebModuleUpdater.getInstance()!!.apply {
            // A call may be waiting in the queue or already running, so both lists are scanned for
            // requests tagged with the module name.
            FileDownloader.client.dispatcher().queuedCalls().forEach { call ->
                if (call.request().tag() == moduleName) {
                    // The notifier is created on demand, and the CANCEL status is posted under the
                    // module URL before the call is cancelled.
                    var notifier = DownloadStatusNotifier.instance
                    if (notifier == null) {
                        notifier = DownloadStatusNotifier(null)
                        DownloadStatusNotifier.instance = notifier
                    }
                    notifier.updateStatus(moduleUrl, DownloadStatus.CANCEL)
                    call.cancel()
                }
            }
            FileDownloader.client.dispatcher().runningCalls().forEach { call ->
                if (call.request().tag() == moduleName) {
                    var notifier = DownloadStatusNotifier.instance
                    if (notifier == null) {
                        notifier = DownloadStatusNotifier(null)
                        DownloadStatusNotifier.instance = notifier
                    }
                    notifier.updateStatus(moduleUrl, DownloadStatus.CANCEL)
                    call.cancel()
                }
            }
        }

    }
}
