/*
 * Cancel action for a running download: it stops the task by id, dismisses the dialog, then passes
 * false to the callback.
 */
package unnamed

import hik.common.os.commonwidget.dialog.progress.ConfirmResDownloadDialog

internal class ConfirmDownloadCancelAction(
    private val downloadTaskId: String,
    private val dialog: ConfirmResDownloadDialog,
    private val callBack: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        // 下载中，点击取消时，停止下载
            FlutterUpdateManager.cancelDownloads(downloadTaskId)
            dialog.dismiss()
            callBack.invoke(false)
    }
}
