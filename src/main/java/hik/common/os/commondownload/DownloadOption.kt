package hik.common.os.commondownload

import androidx.annotation.Keep

/**
 * DownloadOption download option
 * [platformType] download platform
 * [version] specific version to download
 * [configType] config type in [DownloadType]
 * [isForceUpgrade] download when version is same
 * [appVersion] config param
 */

@Keep
data class DownloadOption(
    val baseUrl: String,
    val platformType: PlatformType = PlatformType.HPC, val version: String = "",
    val configType: DownloadType,
    val isForceUpgrade: Boolean = false, val appVersion: String = ""
)
