/*
 * Function adapter for pull-to-refresh: it ignores the view argument and passes the refresh flag
 * to the fragment's refreshEventList.
 */
package unnamed

import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.play.mainplay.component.eventlist.page.EventPlayBackFragment

internal class EventPlayBackRefreshListener(private val playBackFragment: EventPlayBackFragment) :
    (PullToRefreshBase<*>, Boolean) -> Unit {
    override fun invoke(refreshView: PullToRefreshBase<*>, isRefresh: Boolean) {
        playBackFragment.refreshEventList(isRefresh)
    }

}
