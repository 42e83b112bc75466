/*
 * Builds pull-to-refresh loading layouts: a header in NO_COBRANDING style when the header is
 * requested, otherwise a footer in EVENT_LIST style; the orientation argument is not read.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader

class HeaderLoadingLayoutCreator : PullToRefreshBase.LoadingLayoutCreator() {
    override fun createLoadingLayout(
        context: Context,
        isLoadingHeader: Boolean,
        orientation: PullToRefreshBase.Orientation
    ): LoadingLayout {
        // Any false isLoadingHeader yields the footer, whatever the orientation.
        return if (isLoadingHeader) {
            PullToRefreshHeader(
                context,
                PullToRefreshHeader.Style.NO_COBRANDING
            )
        } else {
            PullToRefreshFooter(
                context,
                PullToRefreshFooter.Style.EVENT_LIST
            )
        }
    }
}
