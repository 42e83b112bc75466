/*
 * Runs blocking OkHttp GET requests with 15-second connect, write and read timeouts and wraps the
 * outcome in a Result. fetchText returns the body as text. downloadFile first requires the ETag,
 * with quotes removed, to equal the expected MD5 and then writes the body to a file. HTTP failures
 * carry the status code, and exceptions map to 1002 for socket timeouts, 1001 for connection
 * failures and 1000 for anything else.
 */
package unnamed

import hik.common.os.commondownload.DownloadException
import hik.common.os.commondownload.repository.Result
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 轻量级文件下载工具。
 * 封装 OkHttp 请求与错误码映射。
 */
object FileDownloader {

    @JvmField
    val client: OkHttpClient = OkHttpClient()
    @JvmField
    val downloadClient: OkHttpClient = OkHttpClient()

    /**
     * The builder starts from a copy of the client's settings, so the shared client keeps its own
     * defaults.
     */
    @JvmStatic
    fun applyTimeouts(okHttpClient: OkHttpClient): OkHttpClient.Builder {
        return okHttpClient.newBuilder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
    }

    /**
     * execute() is synchronous, so the calling thread waits for the whole response.
     */
    @JvmStatic
    fun fetchText(url: String): Result<String> {
        return try {
            val request = Request.Builder().url(url).build()
            val executed = applyTimeouts(client).build().newCall(request).execute()
            if (executed.isSuccessful) {
                // A missing body yields an empty string rather than an error.
                Result.Success(executed.body()?.string().orEmpty())
            } else {
                executed.close()
                Result.Error(DownloadException(executed.message(), executed.code().toString()))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            // A read timeout throws SocketTimeoutException and gives 1002; a refused connection
            // throws ConnectException and gives 1001.
            val code = when {
                exception is SocketTimeoutException -> "1002"
                exception is ConnectException -> "1001"
                else -> "1000"
            }
            Result.Error(DownloadException(exception.message, code))
        }
    }

    @JvmStatic
    fun downloadFile(url: String, currentMd5: String?, file: File): Result<String> {
        return try {
            val request = Request.Builder().url(url).build()
            val executed = applyTimeouts(client).build().newCall(request).execute()
            if (executed.isSuccessful) {
                var headMd5 = ""
                // The ETag defaults to empty and has its quotes stripped, so "\"ab12\"" becomes
                // ab12 before the comparison below.
                val eTag = executed.header("ETag", "")
                if (eTag != null) {
                    headMd5 = eTag.replace("\"", "")
                    DownloadLogs.logger?.log("head Md5=$headMd5")
                }

                // A null currentMd5 never equals the header value, so the body is not read and
                // code 1003 is returned.
                if (currentMd5 != headMd5) {
                    executed.close()
                    return Result.Error(DownloadException("currentTag no equals", "1003"))
                }

                // The whole body is held in memory, then written over the file from its start.
                val bytes = executed.body()?.bytes()
                BufferedOutputStream(FileOutputStream(file), 8192).use {
                    it.write(bytes)
                    it.flush()
                }
                Result.Success(file.absolutePath)
            } else {
                executed.close()
                Result.Error(DownloadException(executed.message(), executed.code().toString()))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            val code = when {
                exception is SocketTimeoutException -> "1002"
                exception is ConnectException -> "1001"
                else -> "1000"
            }
            Result.Error(DownloadException(exception.message, code))
        }
    }
}
