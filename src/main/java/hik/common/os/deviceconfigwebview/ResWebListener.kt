/*
 * Handles download state for web-type resources: a successful finish whose file exists is handed,
 * with the helper's cache directory, to copyFileOrDir, and then onComplete runs. Every web-type
 * state ends up stored under its resourceType in webViewConfigs.
 */
package hik.common.os.deviceconfigwebview

import com.blankj.utilcode.util.LogUtils
import hik.common.os.commondownload.DownloadType
import java.io.File
import unnamed.DownloadEvent
import unnamed.DownloadListener
import unnamed.copyFileOrDir

class ResWebListener : DownloadListener{

    override fun onDownloadState(
        downloadType: DownloadType,
        resourceType: String,
        downloadState: DownloadEvent,
        onComplete: () -> Unit
    ) {
        // Other download types return here and are never recorded.
        if (downloadType !is DownloadType.WebType) return
        try {
            if (downloadState is DownloadEvent.Finished && downloadState.success) {
                val unZipPath = downloadState.filePath
                val file = File(unZipPath)
                LogUtils.a("解压前${resourceType}")
                if (file.exists()) {
                    LogUtils.a("解压前1${resourceType}")
                    val destFile =
                        File(DeviceConfigHelper.getInstance().cacheDir)
                    if (!destFile.exists()) destFile.mkdirs()
                    copyFileOrDir(file,destFile, null)
                    onComplete.invoke()
                }
            }
            // Runs after the copy, so an exception during copying records Failed(e) instead of the
            // finished state.
            DeviceConfigHelper.getInstance().webViewConfigs[resourceType] = downloadState
        } catch (e: Exception) {
            e.printStackTrace()
            DeviceConfigHelper.getInstance().webViewConfigs[resourceType] = DownloadEvent.Failed(e)
        }
    }

}
