/*
 * Feeds loaded remote files back into their search. It appends them to the first record info under
 * a lock on the search object, then notifies the shared result listener. Abort status is read from
 * the search's aborted flag.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.RemoteFileSearch
import com.hikvision.hikconnect.ysplayer.api.model.playback.RemoteFileInfo

class RemoteFileCallback(val search: RemoteFileSearch): RemoteFileSearch.SearchCallback {
    override fun onFilesLoaded(result: ArrayList<RemoteFileInfo>) {
        // If the record info is null the append is skipped, but the result is still dispatched.
        val searchDetail = search.recordInfo(0)
        synchronized(search) { searchDetail?.addData(result) }
        RemoteFileSearch.Companion.dispatchResult(RemoteFileSearch.resultListener, search)
    }

    fun onSearchFailed() {

    }

    override fun onStart() {
    }

    override fun isAborted(): Boolean {
        return search.aborted
    }

}
