/*
 * Supplies the loading views for pull-to-refresh lists. It returns a normal-style header when a
 * header is requested and a normal-style footer otherwise. The orientation argument plays no part
 * in the choice.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader

class PullToRefreshLoadingLayoutCreator : PullToRefreshBase.LoadingLayoutCreator() {

    override fun createLoadingLayout(context: Context, header: Boolean, orientation: PullToRefreshBase.Orientation): LoadingLayout {
        return if (header) {
            PullToRefreshHeader(context, PullToRefreshHeader.Style.NORMAL)
        } else {
            PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL)
        }
    }
}
