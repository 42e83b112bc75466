package unnamed

import com.hikvision.hikconnect.acusence.main.AcuSenceMainActivity
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase

/** A pull (or setRefreshing) on the AcuSense main screen loads it in the screen's refresh mode. */
class RefreshListener2(private val activity: AcuSenceMainActivity) : (PullToRefreshBase<*>, Boolean) -> Unit {
    override fun invoke(view: PullToRefreshBase<*>, fromStart: Boolean) {
        activity.presenter.refresh(activity.refreshMode)
    }
}
