/*
 * Turns every download event into the smaller DownloadState set and hands it to one method, so an
 * implementer writes only onDownloadStateChanged; an event that is already a DownloadState passes
 * through unchanged.
 */
package unnamed

/**
 * Follows the download of web modules (a listener of ModuleStateStore): each event a download
 * reports is passed on as the page state it means.
 */
interface DownloadStateListener : (String, DownloadEvent) -> Unit {

    fun onDownloadStateChanged(moduleName: String, downloadState: DownloadState)

    override fun invoke(moduleName: String, event: DownloadEvent) {
        // The when covers the sealed DownloadEvent fully, so a new event subclass fails to compile
        // until it is mapped here; a failed Finished or Result carries no cause, so a new
        // IllegalStateException is made for it.
        val state: DownloadState = when (event) {
            is DownloadState -> event
            is DownloadEvent.ProgressPercent -> DownloadState.ProgressPercent(event.percent)
            is DownloadEvent.Downloaded, is DownloadEvent.Success -> DownloadState.Completed
            is DownloadEvent.Finished -> if (event.success) DownloadState.Completed
                else DownloadState.Failed(IllegalStateException("download failed"))
            is DownloadEvent.Result -> if (event.success) DownloadState.Completed
                else DownloadState.Failed(IllegalStateException("download failed"))
            is DownloadEvent.Failed -> DownloadState.Failed(event.e)
            is DownloadEvent.Failure -> DownloadState.Failed(event.e)
            is DownloadEvent.ReplaceFailed -> DownloadState.Failed(event.e)
            // A cancelled download puts the page back to Idle.
            DownloadEvent.Cancel -> DownloadState.Idle
        }
        onDownloadStateChanged(moduleName, state)
    }
}
