/*
 * Handles the OkHttp result of a resource download. It checks the HTTP status and the ETag MD5,
 * then streams the body into the target file while hashing it. The outcome is decided from the
 * shared status notifier. Each outcome is posted to the handler's thread, where finishDownload
 * records the status for the URL, tells WebModuleUpdater about success, failure or cancel, and
 * reports statistics. On success, a completion function passed to the updater stores the resource
 * MD5, update time and version in preferences and deletes the downloaded file.
 */
package unnamed

import android.os.Handler
import androidx.annotation.MainThread
import hik.common.os.commondownload.DownloadException
import hik.common.os.commondownload.DownloadOption
import hik.common.os.commondownload.DownloadStatus
import hik.common.os.commondownload.ResourceInfo
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.security.DigestInputStream
import java.security.MessageDigest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 下载回调，支持多资源类型
 */
internal class FileDownloadCallback(
    private val option: DownloadOption,
    private val resourceType: String,
    private val resourceInfo: ResourceInfo,
    private val url: String,
    private val checkMd5: Boolean,
    private val targetFile: File,
    private val handler: Handler
) : Callback {

    //取单例，未创建时先创建
    private val notifier: DownloadStatusNotifier
        get() = DownloadStatusNotifier.instance ?: DownloadStatusNotifier().also {
            // The notifier is created lazily and stored in the static instance, so every access
            // shares one notifier keyed by URL. onResponse reads it back and acts on CANCEL, a
            // status this class never sets itself.
            DownloadStatusNotifier.instance = it
        }

    /**
     * 在mainThread执行
     */
    private fun doOnMainThreadSuccess() {
        handler.post {
            //通知下载完成，方法已进行线程切换处理
            finishDownload(DownloadStatus.SUCCESS)
        }
    }


    /**
     * 在IO线程执行,线程会切换到mainThread
     */
    private fun doOnIoThreadFailed(e: IOException) {
        // The exception is mapped to a code: timeout gives 1002, connection failure gives 1001,
        // and any other IOException gives 1000. The message is appended after "&", so a timeout
        // with message "timeout" reports "1002&timeout".
        val errorCode = when (e) {
            //连接超时，
            is SocketTimeoutException -> "1002"
            is ConnectException -> "1001"
            else -> "1000"
        }
        reportStatus(DownloadStatus.FAILED, errorCode + "&" + (e.message ?: ""), e)
    }

    /**
     * 线程会切换到mainThread
     */
    private fun reportStatus(status: DownloadStatus, errorCode: String = "", e: Throwable? = null) {
        // Posting to the handler keeps the notifier update and the WebModuleUpdater calls on the
        // handler's thread, even though this callback is invoked off it.
        handler.post {
            //通知下载完成，方法已进行线程切换处理
            finishDownload(status, e, errorCode)
        }
    }

    /**
     * 任务完成，
     *
     * @param e 只在下载失败[DownloadStatus.FAILED]的情况下生效
     */
    @MainThread
    private fun finishDownload(
        downloadResult: DownloadStatus,
        e: Throwable? = null,
        errorCode: String = ""
    ) {
        //通知服务下载结果
        notifier.setStatus(url, downloadResult)
        when (downloadResult) {
            DownloadStatus.SUCCESS -> {
                //获取到下载后文件的路径
                val path: String = targetFile.absolutePath
                //通知下载成功
                WebModuleUpdater.getInstance().onDownloadSuccess(
                    option.configType, resourceType, path, CompleteUpdateFunction(
                        this
                    )
                )
            }
            // The !! needs a non-null e for FAILED. Every FAILED report in this class passes one.
            DownloadStatus.FAILED -> WebModuleUpdater.getInstance().onDownloadFailed(
                option.configType, resourceType,
                e!!
            )
            else -> {
                //通知下载取消
                WebModuleUpdater.getInstance().onDownloadCancel(option.configType, resourceType)
            }
        }
        //统计
        DownloadStatistics.report(
            resourceType, false, downloadResult == DownloadStatus.SUCCESS,
            option, errorCode
        )
    }

    /**
     * 下载完成操作
     */
    private class CompleteUpdateFunction(private val receiver: FileDownloadCallback) :
        () -> Unit {
        /**
         * Runs when WebModuleUpdater calls back after a successful download. Without a file store,
         * the stored version data stays as it was, but the downloaded file is still deleted.
         */
        override fun invoke() {
            val fileStore = WebModuleUpdater.getInstance().fileStore
            // Each key is written with its own editor and apply. For resourceType "x" the keys are
            // DEVICE_CONFIG_WEB_x, DEVICE_CONFIG_UPDATE_TIME_x and DEVICE_CONFIG_VERSION_x.
            if (fileStore != null) {
                //更新资源类型对应的版本数据
                fileStore.preferences.edit().run{putString("DEVICE_CONFIG_WEB_" + receiver.resourceType,
                    receiver.resourceInfo.md5).apply() }
                fileStore.preferences.edit().run{putString("DEVICE_CONFIG_UPDATE_TIME_" + receiver.resourceType,
                    receiver.resourceInfo.updateTime).apply() }
                fileStore.preferences.edit().run{putString("DEVICE_CONFIG_VERSION_" + receiver.resourceType,
                    receiver.option.version).apply() }
            }
            //删除产生下载的文件
            receiver.targetFile.delete()
        }
    }

    /**
     * Produces two lower-case hex digits per byte. Masking with 0xff stops negative bytes from
     * sign-extending, so byte -1 becomes "ff".
     */
    private fun toHex(bytes: ByteArray): String =
        bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }

    override fun onFailure(call: Call, e: IOException) {
        //导致下载流程结束
        doOnIoThreadFailed(e)


    }

    override fun onResponse(call: Call, response: Response) {
        //请求失败，写入错误信息
        if (!response.isSuccessful) {
            //请求失败，写入错误信息
            reportStatus(
                DownloadStatus.FAILED,
                response.code().toString() + "&" + (response.message() ?: ""),
                DownloadException(response.message(), response.code().toString())
            )
            // The connection is released here because the body is never read on this path.
            response.close()
            return
        }
        //开始下载
        val fos: FileOutputStream?
        //MD5鉴权
        var md5 = response.header("ETag", "")
        // header with a default gives "" when ETag is absent, so the null check only covers the
        // nullable return type. Quotes are stripped because ETag values arrive quoted.
        if (md5 != null) {
            md5 = md5.replace("\"", "")
            DownloadLogs.logger?.log("head Md5=$md5")
        }
        // With checkMd5 set, a missing ETag (empty string) or a differing one fails with 1003
        // before anything is written. This comparison is case-sensitive, unlike the content check
        // below.
        if (checkMd5 && resourceInfo.getMd5() != (md5 ?: "")) {
            //md5验证失败，不保存文件
            reportStatus(
                DownloadStatus.FAILED,
                "1003", DownloadException(response.message(), "1003")
            )
            response.close()
            return
        }

        // DigestInputStream updates this digest while copying, so the content hash is ready
        // without reading the file a second time.
        val digest = MessageDigest.getInstance("MD5")
        try {
            //开启流
            fos = FileOutputStream(targetFile)
            //保存文件
            fos.use { fos ->
                response.body()?.byteStream()?.use {
                    //开始字节流下载，同时计算内容的MD5
                    DigestInputStream(it, digest).copyTo(fos)
                }
            }
        } catch (e: Exception) {
            // A write error only marks the notifier FAILED. The finally block turns that into the
            // single report.
            e.printStackTrace()
            //状态变更为FAILED
            notifier.setStatus(url, DownloadStatus.FAILED)
        } finally {
            // The finally block picks exactly one outcome, in priority order: CANCEL from the
            // notifier first, then FAILED, then a content MD5 mismatch, and otherwise success.
            var downloadStatus = notifier.getStatus(url)
            if (downloadStatus == DownloadStatus.CANCEL) {
                //下载完成，但是已经取消了
                reportStatus(DownloadStatus.CANCEL)
            } else {
                downloadStatus = notifier.getStatus(url)
                if (downloadStatus == DownloadStatus.FAILED) {
                    reportStatus(
                        DownloadStatus.FAILED,
                        "${DownloadStatistics.errorCodePrefix}.NETWORK_ERROR",
                        DownloadException(response.message(), response.code().toString())
                    )
                } else if (checkMd5 && !resourceInfo.getMd5().equals(toHex(digest.digest()), ignoreCase = true)) {
                    //文件内容md5验证失败，不保存文件
                    targetFile.delete()
                    // Reached when the streamed content's MD5 differs from the expected one. That
                    // comparison ignores case, so an upper-case stored MD5 still matches toHex's
                    // lower-case output. The written file is deleted just above.
                    reportStatus(
                        DownloadStatus.FAILED,
                        "1003", DownloadException(response.message(), "1003")
                    )
                } else {
                    //以下是下载成功的逻辑
                    doOnMainThreadSuccess()
                }
            }
        }
    }



}
