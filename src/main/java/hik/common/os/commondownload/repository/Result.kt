package hik.common.os.commondownload.repository

import hik.common.os.commondownload.DownloadException

/**
 * The outcome of one request of the download library: its data, or the error it ended with.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val exception: DownloadException) : Result<Nothing>()
}
