/*
 * Starts a configuration version download: reports the start for the loader's config type, marks
 * the version key as START in the shared status manager and returns whatever the version request
 * yields.
 */
package unnamed

import hik.common.os.commondownload.DownloadStatus

class LoadVersionSuspendLambda(
    private val loader: ConfigVersionLoader
) : suspend (Any?) -> Any? {

    override suspend fun invoke(scope: Any?): Any? {
        ConfigDownloadReporter.reportDownload(true, loader.config.configType)
        val versionKey = DownloadKeyHelper.buildKey(loader.config, "version", true)
        // Lazily create the shared status manager
        var statusManager = DownloadStatusManager.instance
        if (statusManager == null) {
            statusManager = DownloadStatusManager(null)
            DownloadStatusManager.instance = statusManager
        }
        statusManager.updateStatus(versionKey, DownloadStatus.START)
        return ConfigVersionRequester.requestVersion(versionKey)
    }
}
