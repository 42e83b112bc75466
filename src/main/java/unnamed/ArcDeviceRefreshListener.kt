package unnamed

import com.hikvision.hikconnect.convergence.page.service.arc.ArcCompanyInfoActivity
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase

/** Pull-to-refresh of the ARC company page: loads the site's devices again from the first page. */
class ArcDeviceRefreshListener(private val activity: ArcCompanyInfoActivity) : (PullToRefreshBase<*>, Boolean) -> Unit {

    override fun invoke(view: PullToRefreshBase<*>, fromStart: Boolean) {
        val siteId = activity.siteId ?: return
        activity.refreshPending = true
        activity.currentPage = 1
        activity.presenter.showSiteDevices(siteId, activity.currentPage)
    }
}
