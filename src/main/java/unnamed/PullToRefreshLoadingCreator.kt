/*
 * Supplies the loading views for pull-to-refresh lists: header requests get a header without time
 * display, and footer requests get a normal-style footer.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader

/**
 * LoadingLayout 的创建类
 * 创建下拉、上拉加载刷新 view
 */

class PullToRefreshLoadingCreator : PullToRefreshBase.LoadingLayoutCreator() {
    /**
     * The orientation argument is not used; only isHeader chooses the view, and a new view is
     * built on each call.
     */
    override fun create(context: Context, isHeader: Boolean, orientation: PullToRefreshBase.Orientation): LoadingLayout =
        if (isHeader) PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME) else
            PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL)

}
