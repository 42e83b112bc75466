package unnamed

import android.content.Context
import hik.common.os.commonwidget.dialog.progress.ConfirmResDownloadDialog

/**
 * Shows the download of [moduleName] in [dialog]: progress while it runs, the retry state when it
 * fails; when the module is in place the dialog closes and [onComplete] runs. Other modules'
 * states are ignored.
 */
class DownloadProgressListener(
    private val moduleName: String,
    private val dialog: ConfirmResDownloadDialog,
    private val context: Context,
    private val onComplete: () -> Unit
) : (String, DownloadEvent) -> Unit {
    override fun invoke(name: String, state: DownloadEvent) {
        if (name != moduleName) {
            return
        }
        when (state) {
            is DownloadEvent.ProgressPercent -> dialog.updateProgress(state.percent)
            is DownloadEvent.Downloaded, is DownloadEvent.Success -> {
                if (dialog.isAdded) {
                    dialog.dismissAllowingStateLoss()
                }
                onComplete.invoke()
            }
            is DownloadEvent.Failed, is DownloadEvent.Failure, is DownloadEvent.ReplaceFailed ->
                dialog.showErrorState(context.getString(R.string.hc_plugin_download_fail))
            else -> Unit
        }
    }
}
