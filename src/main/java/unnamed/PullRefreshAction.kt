package unnamed

import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.playback.segment.component.message.page.SegmentPlaybackMessageListFragment

class PullRefreshAction(private val fragment: SegmentPlaybackMessageListFragment) : ((PullToRefreshBase<*>, Boolean) -> Unit) {
    /**
     * Pull-down reloads the whole day. Pull-up asks for the same day, ending at the last loaded
     * message's alarm start time.
     */
    override fun invoke(refreshView: PullToRefreshBase<*>, pullDown: Boolean) {
        // 隐藏掉空布局
        fragment.view?.findViewById<TextView>(R.id.failure)!!.visibility = View.GONE
        fragment.view?.findViewById<TextView>(R.id.no_message)!!.visibility = View.GONE
        // With no device, the empty views stay hidden and neither the direction nor a request is
        // recorded.
        if (fragment.device != null) {
            fragment.weHavePulledDown = pullDown
            if (pullDown) { // 下拉刷新
                fragment.mMessageMgrPresenter.getPushMessageList(fragment.device!!.deviceSerial, fragment.dayStartTime, fragment.dayEndTime)
            } else { // 上拉加载
                // The last loaded message's start time becomes the new end of the range; with no
                // message loaded yet, the whole day is requested.
                fragment.mMessageMgrPresenter.getPushMessageList(fragment.device!!.deviceSerial, fragment.dayStartTime, fragment.messages.lastOrNull()?.alarmStartTime ?: fragment.dayEndTime)
            }
        }
    }
}
