/*
 * Wraps an optional download callback so that each module event first unpacks an updated package,
 * is then stored and broadcast through ModuleStateStore, and is finally forwarded. A completed
 * replacement and any exception are each reported as a FLUTTER_WEB_RESOURCE_REPLACE statistics
 * event with the old and new versions and the elapsed time.
 */
package unnamed

import android.os.SystemClock
import hik.common.os.flutterwebviewupdate.utils.PrefUtils
import java.io.File

class ModuleReplaceCallback(val callback: ((String, DownloadEvent) -> Unit)?) : (String, DownloadEvent) -> Unit {
    override fun invoke(moduleName: String, state: DownloadEvent) {
        val now = SystemClock.elapsedRealtime()
        try {
            // Only updated Downloaded events unpack, and every other event goes straight to
            // storing and dispatch.
            if (state is DownloadEvent.Downloaded && state.updated) {
                // This is read before unzip so it reflects the version on disk before replacement,
                // while newVersion is read after it.
                val oldVersion = FlutterUpdateManager.readLocalVersion(moduleName)
                val localZipPack = File(state.filePath)
                // A missing zip skips extraction and reporting, but the event is still stored and
                // dispatched.
                if (localZipPack.exists()) {
                    FileUtils.unzip(state.filePath, File(FlutterUpdateManager.externalDir, "/FlutterWebUpdate/$moduleName").absolutePath)
                    PrefUtils.getInstance().putBoolean(moduleName, true)
                    DirUtils.delete(localZipPack.parentFile)
                    val params = LinkedHashMap<String, String>()
                    val newVersion = FlutterUpdateManager.readLocalVersion(moduleName)
                    params["moduleName"] = moduleName
                    // For example, version 1.2 and buildNumber 5 give "1.2+ 5", and null parts
                    // become empty.
                    params["oldVersion"] = "${oldVersion.version ?: ""}+ ${oldVersion.buildNumber ?: ""}"
                    params["newVersion"] = "${newVersion.version ?: ""}+ ${newVersion.buildNumber ?: ""}"
                    params["success"] = "true"
                    params["duration"] = (SystemClock.elapsedRealtime() - now).toString()
                    EventStatisticsManager.reportEvent("FLUTTER_WEB_RESOURCE_REPLACE", params)
                }
            }
            val singleton = ModuleStateStore.getInstance()
            singleton.stateMap.put(moduleName, state)
            singleton.dispatchState(moduleName, state)
            if (callback != null) {
                callback.invoke(moduleName, state)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val singleton = ModuleStateStore.getInstance()
            // The store and its listeners get Failed, while the wrapped callback gets
            // ReplaceFailed for the same exception.
            singleton.stateMap.put(moduleName, DownloadEvent.Failed(e))
            singleton.dispatchState(moduleName, DownloadEvent.Failed(e))
            if (callback != null) {
                callback.invoke(moduleName, DownloadEvent.ReplaceFailed(e))
            }
            val oldVersion = FlutterUpdateManager.readLocalVersion(moduleName)
            val params = LinkedHashMap<String, String>()
            // The new version comes from WebModuleUpdater's module checks, not from disk, and if
            // none matches, both parts are empty.
            val newVersion = WebModuleUpdater.getInstance().moduleChecks.firstOrNull { it.moduleName == moduleName }
            params["moduleName"] = moduleName
            params["oldVersion"] = "${oldVersion.version ?: ""}+ ${oldVersion.buildNumber ?: ""}"
            params["newVersion"] = "${newVersion?.version ?: ""}+ ${newVersion?.buildNumber ?: ""}"
            params["success"] = "false"
            params["error"] = e.message ?: ""
            params["duration"] = (SystemClock.elapsedRealtime() - now).toString()
            EventStatisticsManager.reportEvent("FLUTTER_WEB_RESOURCE_REPLACE", params)
        }
    }
}
