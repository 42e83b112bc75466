package unnamed

import hik.common.os.flutterwebviewupdate.FlutterUpdateWebViewActivity
import hik.common.os.flutterwebviewupdate.LoadRes

/**
 * Goes on once the update container knows where its module is loaded from: a module that is there
 * (bundled, or downloaded before) is shown at once; one that must be downloaded first is downloaded,
 * and the page follows the download's states (it shows the module when the download completes).
 */
class LoadResCallback(private val activity: FlutterUpdateWebViewActivity) : (LoadRes) -> Unit {

    override fun invoke(loadRes: LoadRes) {
        if (loadRes is LoadRes.SdcardRes && loadRes.needDownloadRes) {
            val moduleName = WebAssetConfig.moduleName
            val callback = ModuleReplaceCallback(null)
            val updater = WebModuleUpdater.getInstance()
            val option = updater.downloadOption
            if (option == null) {
                callback.invoke(moduleName, DownloadEvent.Failed(IllegalStateException("no update check yet")))
                return
            }
            callback.invoke(moduleName, DownloadState.Waiting)
            if (updater.isUpdateChecked) {
                updater.startDownload(listOf(moduleName), callback)
            } else {
                updater.checkUpdate(option, ListCallbackAction(updater, listOf(moduleName), callback),
                    ListErrorCallbackAction(listOf(moduleName), callback))
            }
        } else {
            activity.loadWebView()
        }
    }
}
