/*
 * Pull-to-refresh callback for the fragment's service message list. A reset clears the cached
 * unread count, hides the unread banner and reloads from offset 0, and any other pull loads more
 * messages.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.msg.page.service.ServiceMessageListFragment

// 服务消息列表：刷新与加载更多
internal class ServiceMessageRefreshListener(
    private val fragment: ServiceMessageListFragment
) : Function2<PullToRefreshBase<*>, Boolean, Unit> {
    override fun invoke(
        refreshView: PullToRefreshBase<*>,
        isReset: Boolean
    ) {
        // isReset true means pull-down refresh, and false means load more.
        if (isReset) {
            MessageCountManager.cachedCount = 0
            fragment.view?.findViewById<LinearLayout>(R.id.unread_message_layout)
                ?.visibility = View.GONE
            fragment.servicePresenter.loadMessages(fragment.isFilterMode, 0)
        } else {
            // The offset is the number of messages already held, or 0 when there is no message
            // API, which makes the pull a fresh reload.
            fragment.servicePresenter.loadMessages(fragment.isFilterMode, fragment.msgTempApi?.getMsgCount() ?: 0)
        }
    }
}
