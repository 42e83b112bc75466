package unnamed

import com.hikvision.hikconnect.convergence.page.service.detail.healthmonitor.HealthMonitoringDeviceListFragment
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase

/** A pull on the health-monitoring list reloads it, then ends the pull. */
class PullRefreshListener(private val fragment: HealthMonitoringDeviceListFragment) :
    Function2<PullToRefreshBase<*>, Boolean, Unit> {

    override fun invoke(view: PullToRefreshBase<*>, fromStart: Boolean) {
        fragment.refreshHealthDevices()
        view.onRefreshComplete()
    }
}
