package unnamed

import android.content.Context
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader

/** The plain pull-to-refresh views: a header in the no-time style and a footer in the normal style. */
open class LoadingLayoutCreator : PullToRefreshBase.LoadingLayoutCreator() {
    override fun createLoadingLayout(
        context: Context,
        isLoadingHeader: Boolean,
        orientation: PullToRefreshBase.Orientation
    ): LoadingLayout =
        if (isLoadingHeader) PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME)
        else PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL)
}
