/*
 * Throwable data holder pairing an optional description with an error code.
 */
package hik.common.os.commondownload

data class DownloadException(val des: String? = null, val errorCode: String = "") :
    Throwable()
