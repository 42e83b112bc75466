/*
 * Wraps a dialog as a function that runs its confirm callback when one is set.
 */
package unnamed

import hik.common.os.commonwidget.dialog.progress.ConfirmResDownloadDialog

/**
 * 调用对话框中已设置的回调（如有）
 */
class ConfirmDialogDismissCallback(
    private val dialog: ConfirmResDownloadDialog
) : () -> Unit {

    override fun invoke() {
        dialog.confirmCallback?.invoke()
    }
}
