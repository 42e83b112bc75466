/*
 * Times downloads and reports their outcome to the quality reporter. recordDownloadStart stores a
 * start time under a key made of a per-type label plus either "_eTag" or "_" and the resource
 * type. reportDownloadEnd rebuilds the same key and reads the elapsed duration. It reports that
 * duration with module and URL types chosen from the download type and resource type. For the
 * durations to match, the start must be recorded first with the same isETag and resource type.
 * Both methods catch exceptions and print them instead of throwing to the caller.
 */
package unnamed

import hik.common.os.errorcode.management.ErrorEnum

import android.os.SystemClock
import hik.common.os.commondownload.DownloadOption
import hik.common.os.commondownload.DownloadType
import hik.common.os.commondownload.utils.StatisticsTimeUtils
import hik.common.os.qualitystatics.type.ModuleType
import hik.common.os.qualitystatics.type.UrlType

object DownloadStatistics {

    /** The prefix of the app's own download error codes. */
    val errorCodePrefix: String = ErrorEnum.App.codePrefix

    @JvmStatic
    fun report(resourceType: String, isETag: Boolean, isSuccess: Boolean, configOption: DownloadOption, errorCode: String = "") =
        reportDownloadEnd(resourceType, isETag, isSuccess, configOption, errorCode)

    @JvmStatic
    fun reportDownloadEnd(
        resourceType: String, isETag: Boolean, isSuccess: Boolean, configOption: DownloadOption, errorCode: String = ""
    ) {
        try {
            val firstUrl = AppHelpers.getDownloadUrl(configOption, resourceType, isETag)
            // These defaults equal what the LanguageKeyType branch sets, so that branch changes
            // nothing.
            var langId = "axiom_sound_key"
            var moduleType = ModuleType.SOUND
            var urlType = UrlType.SOUND
            val downType = configOption.configType
            if (downType is DownloadType.WebType) {
                moduleType = ModuleType.WEB_CONFIG
                langId = "remote_config_resource"
                // Only web downloads map the resource type to a URL type; any unlisted name is
                // reported as IPC.
                urlType = when (resourceType) {
                    "NVR" -> UrlType.NVR
                    "AXHybridPRO" -> UrlType.AXPRO
                    "cloudStorage" -> UrlType.FLUTTER_WEB_UPDATE
                    "AccessControl" -> UrlType.ACCESS_CONTROL
                    else -> UrlType.IPC
                }
            } else if (downType is DownloadType.LanguageKeyType) {
                moduleType = ModuleType.SOUND
                urlType = UrlType.SOUND
            } else if (downType is DownloadType.LanguageType) {
                moduleType = ModuleType.LANGUAGE_UPDATE
                urlType = UrlType.UPDATE
                langId = "language_event_key"
            } else if (downType is DownloadType.FlutterUpdateType) {
                moduleType = ModuleType.FLUTTER_WEB_UPDATE
                urlType = UrlType.FLUTTER_WEB_UPDATE
                langId = "flutter_update_key"
            } else if (downType is DownloadType.ModuleListType) {
                // Module list downloads keep the sound module and URL types and change only the
                // label, which matches the label recordDownloadStart uses for this type.
                langId = "flutter_update_key"
            }
            DownloadLogs.logger?.log("ssssss==$firstUrl==$errorCode")
            // ETag checks report under the ETAG URL type with a key that ignores the resource
            // type, for example "remote_config_resource_eTag" for any web download.
            if (isETag) {
                QualityReporter.reportDownload(
                    moduleType, UrlType.ETAG, firstUrl,
                    StatisticsTimeUtils.instance.getDuration(langId + "_eTag", SystemClock.elapsedRealtime()), isSuccess, errorCode
                )
            } else {
                // Example: a web download of "NVR" reads the key "remote_config_resource_NVR", the
                // same key recordDownloadStart wrote for those arguments, and is reported as
                // UrlType.NVR.
                QualityReporter.reportDownload(
                    moduleType, urlType, firstUrl,
                    StatisticsTimeUtils.instance.getDuration(langId + "_" + resourceType, SystemClock.elapsedRealtime()), isSuccess, errorCode
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @JvmStatic
    fun recordDownloadStart(isETag: Boolean, downloadType: DownloadType, resourceType: String = "") {
        try {
            // This when has no else branch, so it compiles only while its cases cover every
            // DownloadType. Each label must stay equal to the one reportDownloadEnd picks for the
            // same type.
            val langId = when (downloadType) {
                is DownloadType.WebType -> "remote_config_resource"
                is DownloadType.FlutterUpdateType -> "flutter_update_key"
                is DownloadType.LanguageKeyType -> "axiom_sound_key"
                is DownloadType.LanguageType -> "language_event_key"
                is DownloadType.ModuleListType -> "flutter_update_key"
            }
            if (isETag) {
                StatisticsTimeUtils.instance.recordStartTime(langId + "_eTag", SystemClock.elapsedRealtime())
            } else {
                StatisticsTimeUtils.instance.recordStartTime(langId + "_" + resourceType, SystemClock.elapsedRealtime())
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
