/*
 * Supplies pull-to-refresh views with a NORMAL-style header layout for the header end and a
 * NORMAL-style footer layout for the other end.
 */
package unnamed

import android.content.Context

import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader

class PullToRefreshLayoutCreator : PullToRefreshBase.LoadingLayoutCreator() {
    /**
     * orientation is not used; only isHeader selects the layout.
     */
    override fun createLoadingLayout(context: Context, isHeader: Boolean, orientation: PullToRefreshBase.Orientation): LoadingLayout {
        return if (isHeader) {
            PullToRefreshHeader(context, PullToRefreshHeader.Style.NORMAL)
        } else {
            PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL)
        }
    }
}
