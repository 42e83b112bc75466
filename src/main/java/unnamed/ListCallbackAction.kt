/*
 * Starts downloading the stored module list with the stored callback and ignores the list it is
 * invoked with.
 */
package unnamed

class ListCallbackAction(val owner: WebModuleUpdater, val list: List<String>, val callback: (String, DownloadEvent) -> Unit) : (List<String>) -> Unit {

    override fun invoke(names: List<String>) {
        this.owner.downloadModules(this.list, this.callback)
    }
}
