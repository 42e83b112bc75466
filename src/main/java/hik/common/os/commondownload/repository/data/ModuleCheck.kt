package hik.common.os.commondownload.repository.data

import androidx.annotation.Keep

/**
 * The server's answer for one module of a check: the version that can be downloaded, its build
 * number, size in bytes, md5 and download url, and whether the module must be downloaded before
 * it is shown (forceUpdate 1).
 */
@Keep
data class ModuleCheck(
    val moduleName: String,
    val version: String = "",
    val buildNumber: String = "",
    val size: Long = 0L,
    val md5: String = "",
    val url: String = "",
    val forceUpdate: Int = 0
)
