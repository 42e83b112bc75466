/*
 * An OkHttp callback that downloads one web module into targetFile. Before writing, it checks the
 * response ETag against the expected eTag. Both onFailure and onResponse turn their result into a
 * DownloadException, or null on success, and post it through handler to reportDownloadResult.
 * reportDownloadResult updates the shared DownloadStatusNotifier and WebModuleUpdater, informs
 * every pending callback, and reports a statistics event.
 */
package unnamed

import android.os.Handler
import android.os.SystemClock

import hik.common.os.commondownload.DownloadException
import hik.common.os.commondownload.DownloadStatus
import hik.common.os.commondownload.DownloadType
import hik.common.os.commondownload.repository.data.ModuleCheck

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class FlutterWebDownloadCallback constructor(
    val configType: DownloadType,
    val moduleCheck: ModuleCheck,
    val url: String,
    val eTag: String,
    val targetFile: File,
    val handler: Handler,
    val listener: (String, DownloadEvent) -> Unit
) : Callback {
    /**
     * Taken when the callback is built, so the reported duration also covers the time spent
     * waiting for the request.
     */
    val startTime = SystemClock.elapsedRealtime()

    // Passed as the completion callback of the installed module; there is nothing left to do here.
    private fun completeUpdate() {
    }

    override fun onFailure(call: Call, e: IOException) {
        // Error codes: "1000" for general I/O errors, "1002" for a socket timeout, "1001" for a
        // refused or failed connection.
        var errorCode = "1000"
        if (e is SocketTimeoutException) {
            errorCode = "1002"
        } else if (e is ConnectException) {
            errorCode = "1001"
        }
        val downloadException = DownloadException(e.message, errorCode)
        // Posting to handler makes the result handling run on the handler's thread, not on
        // OkHttp's callback thread.
        handler.post { reportDownloadResult(downloadException, this) }

    }

    override fun onResponse(call: Call, response: Response) {
        var error: DownloadException? = null
        try {
            if (!response.isSuccessful) {
                error = DownloadException(response.message(), response.code().toString())
            } else {
                var headMd5 = ""
                // Quotes are stripped from the header. For example, an ETag of "\"ab12\"" becomes
                // ab12 before it is compared with eTag.
                response.header("ETag", "")?.also {
                    headMd5 = it.replace("\"", "")
                    DownloadLogs.logger?.log("head Md5=$headMd5")
                }
                if (eTag != headMd5) {
                    // On a mismatch "1003" is reported, and the body is never written to disk.
                    error = DownloadException("not equals etag", "1003")
                } else {
                    // FileOutputStream creates or truncates targetFile. If the body is null, the
                    // file is left empty and the result still counts as a success.
                    FileOutputStream(targetFile).use {
                        response.body()?.byteStream()?.use { body ->
                            body.copyTo(it)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception while writing is reported as "1000" and replaces any error set earlier.
            error = DownloadException(e.message, "1000")
        } finally {
            // The body is closed in every case, including the error branches that never read it.
            response.body()?.close()
        }
        // A val copy fixes the error that the posted lambda will capture.
        val finalError = error
        handler.post { reportDownloadResult(finalError, this) }

    }

    companion object {
        /**
         * Three outcomes. A null error means success. An error where the URL's status is already
         * CANCEL means a cancel. Any other error means a failure. Each branch notifies all
         * pendingCallbacks and then removes this callback's listener.
         */
        fun reportDownloadResult(e: DownloadException?, callback: FlutterWebDownloadCallback) {
            val webModuleUpdater = WebModuleUpdater.getInstance()
            if (e == null) {
                val notifier = DownloadStatusNotifier.instance
                    ?: DownloadStatusNotifier().also { DownloadStatusNotifier.instance = it }
                notifier.updateStatus(callback.url, DownloadStatus.SUCCESS)
                webModuleUpdater.onComplete(
                    callback.configType,
                    callback.moduleCheck.moduleName,
                    callback.targetFile.absolutePath,
                    callback::completeUpdate
                )
                // Only the success path removes the module check from the updater.
                webModuleUpdater.moduleChecks.remove(callback.moduleCheck)
                webModuleUpdater.pendingCallbacks.forEach {
                    it.invoke(
                        callback.moduleCheck.moduleName, DownloadEvent.Success(true, callback.targetFile.absolutePath)
                    )
                }
                webModuleUpdater.pendingCallbacks.remove(callback.listener)
            } else {
                val notifier = DownloadStatusNotifier.instance
                    ?: DownloadStatusNotifier().also { DownloadStatusNotifier.instance = it }
                val status: DownloadStatus = notifier.getStatus(callback.url)
                if (status == DownloadStatus.CANCEL) {
                    // A cancelled download calls onStart for the module rather than onError, and
                    // its status is not changed to FAILED.
                    webModuleUpdater.onStart(callback.configType, callback.moduleCheck.moduleName)
                    for (function1 in webModuleUpdater.pendingCallbacks) {
                        function1.invoke(callback.moduleCheck.moduleName, DownloadEvent.Cancel)
                    }
                    webModuleUpdater.pendingCallbacks.remove(callback.listener)
                } else {
                    val failedNotifier = DownloadStatusNotifier.instance
                        ?: DownloadStatusNotifier().also { DownloadStatusNotifier.instance = it }
                    failedNotifier.updateStatus(callback.url, DownloadStatus.FAILED)
                    webModuleUpdater.onError(callback.configType, callback.moduleCheck.moduleName, e)
                    webModuleUpdater.pendingCallbacks.forEach {
                        it.invoke(callback.moduleCheck.moduleName, DownloadEvent.Failure(e))
                    }
                    webModuleUpdater.pendingCallbacks.remove(callback.listener)
                }
            }
            // Each outcome reports one statistics event. Version is formatted as
            // version+buildNumber, for example 2.1.0+45.
            val maps = LinkedHashMap<String, String>()
            maps["appName"] = webModuleUpdater.config?.platformType?.platform ?: ""
            maps["moduleName"] = callback.moduleCheck.moduleName
            maps["url"] = callback.url
            maps["duration"] = (SystemClock.elapsedRealtime() - callback.startTime).toString()
            maps["version"] = "${callback.moduleCheck.version}+${callback.moduleCheck.buildNumber}"
            maps["size"] = callback.moduleCheck.size.toString()
            maps["etag"] = callback.eTag
            if (e == null) {
                maps["success"] = "true"
            } else {
                maps["success"] = "false"
                maps["errorCode"] = e.errorCode
                // etagSuccess is "false" only for the ETag-mismatch code, "1003". Every other
                // error reports it as "true".
                if (e.errorCode == "1003") {
                    maps["etagSuccess"] = "false"
                } else {
                    maps["etagSuccess"] = "true"
                }
            }
            EventStatisticsManager.reportEvent("FLUTTER_WEB_DOWNLOAD", maps)
        }
    }
}
