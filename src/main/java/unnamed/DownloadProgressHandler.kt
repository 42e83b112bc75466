/*
 * Receives download progress for one module and reposts it to the task's handler, where it updates
 * WebModuleUpdater and then passes the percentage to each pending callback along with the module
 * name.
 */
package unnamed

import hik.common.os.commondownload.body.ProgressInfo
import hik.common.os.commondownload.repository.data.ModuleCheck

internal class DownloadProgressHandler(
    private val owner: DownloadTask,
    private val moduleCheck: ModuleCheck
) : (ProgressInfo) -> Unit {
    override fun invoke(progressInfo: ProgressInfo) {
        // Posting moves the notification onto the handler's thread rather than the thread
        // reporting progress.
        owner.handler.post {
            notifyProgress(owner, moduleCheck, progressInfo)
        }
    }

    companion object {
        private fun notifyProgress(owner: DownloadTask, moduleCheck: ModuleCheck, progressInfo: ProgressInfo) {
            WebModuleUpdater.getInstance()
                .onProgress(owner.downloadType.configType, moduleCheck.moduleName, progressInfo)

            for (callback in WebModuleUpdater.getInstance().pendingCallbacks) {
                callback(moduleCheck.moduleName, DownloadEvent.ProgressPercent(progressInfo.percent))
            }
        }
    }
}
