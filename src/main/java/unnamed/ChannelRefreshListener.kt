package unnamed

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager

/**
 * The pull-to-refresh listener of a channel list. A pull on the header loads the device list again
 * (the page hears it as a device-loader listener, which completes the refresh); a pull on the footer
 * asks the page for a reload.
 */
class ChannelRefreshListener(private val view: BaseChannelListContract.View) :
    (PullToRefreshBase<*>, Boolean) -> Unit {

    override fun invoke(refreshView: PullToRefreshBase<*>, isHeader: Boolean) {
        if (isHeader) {
            DeviceManager.getListLoader<DeviceInfoExt, CameraInfoExt>().loadDevice()
        } else {
            view.onReloadRequested()
        }
    }
}
