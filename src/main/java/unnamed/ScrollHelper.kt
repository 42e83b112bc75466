package unnamed

import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase

/** Over-scroll of a pull-to-refresh container's list. */
object ScrollHelper {

    /**
     * Tells whether the list was pushed past an edge the container may pull from: a pull only
     * starts at the start edge by touch, and never while a refresh runs unless scrolling while
     * refreshing is on. The container's own touch handling then shows its header.
     */
    fun overScrollBy(
        view: PullToRefreshBase<*>,
        deltaX: Int,
        scrollX: Int,
        deltaY: Int,
        scrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        if (!isTouchEvent) return false
        if (view.isRefreshing && !view.isScrollingWhileRefreshingEnabled) return false
        if (view.mode == IPullToRefresh.Mode.DISABLED) return false
        val horizontal = view.pullToRefreshScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL
        val delta = if (horizontal) deltaX else deltaY
        val scroll = if (horizontal) scrollX else scrollY
        return scroll + delta < 0
    }
}
