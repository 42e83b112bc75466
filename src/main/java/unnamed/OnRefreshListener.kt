/*
 * The pull-to-refresh callback is a Kotlin function type over the view and a from-start flag; the
 * flag is not read.
 */
package unnamed

import com.hikvision.hikconnect.convergence.page.service.detail.DeviceServiceDetailPresenter
import com.hikvision.hikconnect.convergence.page.service.detail.DeviceSharedServiceDetailActivity
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase

/** Pull-to-refresh of the shared-device service page: loads the device's records (its partner's part) again. */
class OnRefreshListener(private val activity: DeviceSharedServiceDetailActivity) : (PullToRefreshBase<*>, Boolean) -> Unit {

    override fun invoke(view: PullToRefreshBase<*>, fromStart: Boolean) {
        val serialNo = activity.serialNo
        // Without a serial number nothing is loaded, so the pull is ended here.
        if (serialNo.isNullOrEmpty()) {
            view.onRefreshComplete()
            return
        }
        activity.presenter.loadSharedInfo(serialNo)
    }
}
