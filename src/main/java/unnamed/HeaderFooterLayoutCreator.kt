/*
 * Supplies the pull-to-refresh view with its loading layouts, giving the header a style without
 * time and the footer a normal style.
 */
package unnamed

import android.content.Context

import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader

class HeaderFooterLayoutCreator : PullToRefreshBase.LoadingLayoutCreator() {

    override fun createLoadingLayout(context: Context, isHeader: Boolean, orientation: PullToRefreshBase.Orientation): LoadingLayout {
        // Only isHeader picks the layout; orientation is ignored, and each call builds a new view.
        return if (isHeader) {
            PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME)
        } else {
            PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL)
        }
    }
}
