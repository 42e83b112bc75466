package unnamed

import android.app.Activity
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import com.hikvision.hikconnect.cameralist.home.card2.HomeCard2ChannelListFragment
import com.hikvision.hikconnect.cameralist.home.card2.HomeCard2ChannelListPresenter
import com.hikvision.hikconnect.cameralist.home.card2.widget.FloatRecyclerViewItemContainer

/** The add menu of the home card list: scan a code, add by serial, or add a device of this network. */
class ActionSheetCallback(private val activity: Activity, private val presenter: HomeCard2ChannelListPresenter) :
    ActionSheetListDialog.OnItemClickListener {
    override fun onItemClick(i: Int) {
        when (i) {
            0 -> ARouter.getInstance().build("/device/add/qrCodeCaptureActivity")
                .withString("scan_device_qrcode_type", "scan_device_info").navigation(activity)
            1 -> ARouter.getInstance().build("/addModule/device/add/search").navigation(activity)
            else -> presenter.addLocalDevice(activity)
        }
    }
}

/** Places the floating card headers again while the list scrolls. */
class FloatScrollListener(private val container: FloatRecyclerViewItemContainer) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        container.resetPositions()
    }
}

/** Looks for guides to show once the list stops scrolling. */
class HomeGuideScrollListener(private val helper: HomeGuideHelper) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !helper.fragmentHidden) {
            helper.handler.removeCallbacks(helper.refreshRunnable)
            helper.handler.post(helper.refreshRunnable)
        }
    }
}

/** Shows the co-branding logo when the list's end comes into view. */
class CardScrollListener(private val fragment: HomeCard2ChannelListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        fragment.updateLogoVisibility()
    }
}

/** Whether the app may post notifications. */
class NotificationPermissionChecker(private val context: Context) {
    val isEnabled: Boolean get() = NotificationManagerCompat.from(context).areNotificationsEnabled()
}

/** Records that the notification permission was asked for, whatever the answer, so it is asked once. */
class NotificationPermissionCallback(private val fragment: HomeCard2ChannelListFragment) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        VoiceSettings.NOTIFICATION_PERMISSION_REQUESTED.set(true)
        AppLogger.debug("HomeCard2", "notification permission granted: $granted, page ${fragment.tag}")
    }
}
