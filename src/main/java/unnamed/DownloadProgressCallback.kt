/*
 * Adapts a download progress function so each update is posted to the task's handler and then
 * passed to the shared updater under the task's config type.
 */
package unnamed

import hik.common.os.commondownload.body.ProgressInfo

class DownloadProgressCallback(
    private val task: DownloadTask,
    private val type: String
) : Function1<ProgressInfo, Unit> {
    override fun invoke(progress: ProgressInfo) {
        // Posting moves the report onto the handler's thread, not the download thread.
        task.handler.post { reportProgress(task,type,progress) }
    }

    private fun reportProgress(task: DownloadTask, type: String, progress: ProgressInfo) {
        WebModuleUpdater.getInstance().onProgress(task.downloadOption.configType,type,progress)
    }

}
