/*
 * Handles a pull on the device service page: the activity's presenter reloads the device info for
 * the page's serial.
 */
package unnamed

import com.hikvision.hikconnect.convergence.page.service.detail.DeviceServiceDetailActivity
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase

/** Pull-to-refresh of the device service page: loads the device's SaaS records again. */
class RefreshListener(private val activity: DeviceServiceDetailActivity) : (PullToRefreshBase<*>, Boolean) -> Unit {

    override fun invoke(view: PullToRefreshBase<*>, fromStart: Boolean) {
        val serialNo = activity.serialNo
        if (serialNo.isNullOrEmpty()) {
            // No load starts without a serial, so the refresh is ended here.
            view.onRefreshComplete()
            return
        }
        activity.presenter.loadDeviceInfo(serialNo)
    }
}
