package unnamed

import android.content.Context
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import hik.common.os.commonwidget.dialog.progress.ConfirmResDownloadDialog

/**
 * Confirm (and retry, which calls confirm) in the module download dialog: the dialog goes back to
 * its downloading state and the download of [moduleName] runs again, reporting to the same dialog.
 */
class ConfirmDownloadCallback(
    private val bridge: IFlutterBridgeApi,
    private val context: Context,
    private val moduleName: String,
    private val dialog: ConfirmResDownloadDialog,
    private val goOnNextPage: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        dialog.showDownloadingState(context.getString(R.string.hc_plugin_download_tip))
        val callback = ModuleReplaceCallback(
            DownloadProgressListener(moduleName, dialog, context, DownloadCompleteCallback(goOnNextPage))
        )
        val names = listOf(moduleName)
        val updater = WebModuleUpdater.getInstance()
        val option = updater.downloadOption
        if (option == null) {
            callback.invoke(moduleName, DownloadEvent.Failed(IllegalStateException("no update check yet")))
            return
        }
        callback.invoke(moduleName, DownloadState.Waiting)
        if (updater.isUpdateChecked) {
            updater.startDownload(names, callback)
        } else {
            updater.checkUpdate(option, ListCallbackAction(updater, names, callback), ListErrorCallbackAction(names, callback))
        }
    }
}
