/*
 * Pull-to-refresh callback that asks the fragment's presenter to load exception logs with the
 * refresh flag and the current list. It does nothing while that list is empty.
 */
package unnamed

import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.msg.page.deviceexp.DeviceExceptionLogListFragment

internal class DeviceExceptionRefreshLambda(private val fragment: DeviceExceptionLogListFragment) :
    Function2<PullToRefreshBase<*>, Boolean, Unit> {

    override fun invoke(ptr: PullToRefreshBase<*>, refresh: Boolean) {
        if (!this.fragment.logList.isEmpty()) {
            // The presenter must be set before the first pull, or the !! throws.
            fragment.presenter!!.loadExceptionLogs(refresh,
                this.fragment.logList
            )
        }
    }
}
