package unnamed

import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.app.App
import com.google.gson.reflect.TypeToken
import hik.common.os.commondownload.DownloadOption
import hik.common.os.commondownload.DownloadStatus
import hik.common.os.commondownload.DownloadType
import hik.common.os.commondownload.ResourceInfo
import hik.common.os.commondownload.repository.Result
import java.io.File
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * One download run of [downloadOption]'s resources. It asks the base address for the versions of
 * the resources (a JSON object: resource type -> md5 and update time), then downloads, one after
 * the other, each resource type of the option that [fileFilter] lets through and whose md5 differs
 * from the one kept (every one when the option forces the upgrade) from its folder below the base
 * address. Results go to WebModuleUpdater's listeners on [handler]'s (main) thread through
 * [FileDownloadCallback]. [onStart] runs first; [onFinished]
 * gets the download folder when the run ends, [onCancel] runs instead when a download was cancelled.
 */
class DownloadTask(
    val downloadOption: DownloadOption,
    private val fileFilter: (fileName: String) -> Boolean,
    private val onStart: () -> Unit,
    private val onFinished: (path: String) -> Unit,
    private val onCancel: () -> Unit
) {
    /** Results and progress are handed on on the main thread. */
    val handler = Handler(Looper.getMainLooper())

    /** The option whose type the progress reports name. */
    val downloadType: DownloadOption
        get() = downloadOption

    suspend fun download() {
        handler.post { onStart() }
        val dir = downloadDir()
        var cancelled = false
        try {
            withContext(Dispatchers.IO) {
                val versions = ConfigVersionLoader(downloadOption).load()
                if (versions is Result.Error) throw versions.exception
                val text = (versions as? Result.Success<*>)?.data as? String ?: ""
                val resources: Map<String, ResourceInfo> = GsonProvider.gson.fromJson(
                    text, object : TypeToken<Map<String, ResourceInfo>>() {}.type
                ) ?: emptyMap()
                val notifier = DownloadStatusNotifier.instance
                    ?: DownloadStatusNotifier().also { DownloadStatusNotifier.instance = it }
                for (type in resourceTypes().filter(fileFilter)) {
                    val info = resources[type] ?: continue
                    val kept = WebModuleUpdater.getInstance().fileStore?.preferences
                        ?.getString("DEVICE_CONFIG_WEB_$type", null)
                    if (!downloadOption.isForceUpgrade && kept == info.md5) continue
                    val url = AppHelpers.getDownloadUrl(downloadOption, type, false)
                    notifier.setStatus(url, DownloadStatus.START)
                    DownloadStatistics.recordDownloadStart(false, downloadOption.configType, type)
                    val callback = FileDownloadCallback(downloadOption, type, info, url, true, File(dir, "$type.zip"), handler)
                    val client = FileDownloader.applyTimeouts(FileDownloader.downloadClient).build()
                    val call = client.newCall(Request.Builder().url(url).build())
                    try {
                        call.execute().use { callback.onResponse(call, it) }
                    } catch (e: IOException) {
                        callback.onFailure(call, e)
                    }
                    if (notifier.getStatus(url) == DownloadStatus.CANCEL) {
                        cancelled = true
                        break
                    }
                }
            }
        } catch (e: CancellationException) {
            handler.post { onCancel() }
            throw e
        }
        // posted after the downloads' own results, so the listeners have them first
        handler.post { if (cancelled) onCancel() else onFinished(dir.absolutePath) }
    }

    /** The resource types the option names. */
    private fun resourceTypes(): List<String> = when (val type = downloadOption.configType) {
        is DownloadType.WebType -> type.configOps
        is DownloadType.FlutterUpdateType -> type.configOps
        is DownloadType.LanguageKeyType -> listOf(type.languageKey)
        is DownloadType.ModuleListType -> type.moduleList.map { it.moduleName }
        is DownloadType.LanguageType -> listOfNotNull(type.languageKey)
    }

    private fun downloadDir(): File {
        val base = App.instance?.cacheDir ?: File(System.getProperty("java.io.tmpdir") ?: ".")
        return File(base, "ConfigDownload").also { it.mkdirs() }
    }
}
