/*
 * Wraps a RecyclerView in the PullToRefreshBase container and answers the container's questions
 * about it: which way it scrolls, and whether its first or last item is in view. The scroll
 * direction comes from the RecyclerView's layout manager. The inner RecyclerView subclass passes
 * every over-scroll to ScrollHelper together with this container. The first-item check is handed
 * to a FirstItemVisibleListener that callers must set, while the last-item check is worked out
 * from the adapter and the attached children.
 */
package com.hikvision.hikconnect.msg.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import unnamed.R
import unnamed.ScrollHelper

class MyPullToRefreshRecyclerView(context: Context, attrs: AttributeSet) : PullToRefreshBase<RecyclerView>(context, attrs) {
    
    /**
     * Decides whether a given position counts as the top of the list; while it is null,
     * isFirstItemVisible always answers false.
     */
    @JvmField
    var firstItemVisibleListener: FirstItemVisibleListener? = null
    
    init {
        setScrollingWhileRefreshingEnabled(true)
    }
    
    /**
     * Builds the inner list and gives it a fixed id, which Android needs before a view can save
     * and restore its hierarchy state.
     */
    override fun createRefreshableView(context: Context, attrs: AttributeSet?): View {
        val recyclerView = OverScrollRecyclerView(context, attrs)
        recyclerView.id = R.id.recycler_view
        return recyclerView
    }
    
    override fun getPullToRefreshScrollDirection(): PullToRefreshBase.Orientation {
        // Vertical is assumed before the refreshable view exists, and for any layout manager other
        // than the three handled below.
        val recyclerView = refreshableView ?: return PullToRefreshBase.Orientation.VERTICAL
        val layoutManager = recyclerView.layoutManager
        return when (layoutManager) {
            is GridLayoutManager -> {
                if (layoutManager.orientation == RecyclerView.HORIZONTAL) PullToRefreshBase.Orientation.HORIZONTAL else PullToRefreshBase.Orientation.VERTICAL
            }
            is StaggeredGridLayoutManager -> {
                if (layoutManager.orientation == StaggeredGridLayoutManager.HORIZONTAL) PullToRefreshBase.Orientation.HORIZONTAL else PullToRefreshBase.Orientation.VERTICAL
            }
            is LinearLayoutManager -> {
                if (layoutManager.orientation == RecyclerView.HORIZONTAL) PullToRefreshBase.Orientation.HORIZONTAL else PullToRefreshBase.Orientation.VERTICAL
            }
            else -> PullToRefreshBase.Orientation.VERTICAL
        }
    }
    
    override fun isLastItemVisible(): Boolean {
        var flag = true
        val recyclerView = refreshableView
        val recyclerViewAdapter = recyclerView?.adapter
        // A missing or empty adapter counts as the end being visible
        if (recyclerViewAdapter != null && recyclerViewAdapter.itemCount != 0) {
            // Determine the last visible position and compare it to the last child position
            val lastItemPosition = recyclerViewAdapter.itemCount - 1
            val firstVisibleItemPosition = firstVisiblePosition
            // Attached children are taken as consecutive positions, so the last visible position
            // is the first one plus the child count minus one. With 20 items, the first child at
            // position 15 and 5 children attached, this gives 19, which matches the last item.
            // With no children attached, the first position is -1, the result is -2 and never
            // matches, so the method returns false.
            val lastVisibleItemPosition = refreshableView!!.layoutManager!!.childCount + firstVisibleItemPosition - 1
            if (lastVisibleItemPosition == lastItemPosition) {
                // The last item must also end at or above the list's bottom edge; a last row that
                // is partly cut off makes the answer false.
                val lastItem = refreshableView?.getChildAt(lastVisibleItemPosition - firstVisibleItemPosition)
                if (lastItem != null) {
                    val lastItemBottom = lastItem.bottom
                    val parent = refreshableView
                    val parentBottom = parent!!.bottom
                    if (lastItemBottom <= parentBottom) {
                        return flag
                    }
                }
            }
            flag = false
        }
        return flag
    }
    
    override fun isFirstItemVisible(): Boolean {
        if (firstItemVisibleListener != null) {
            // Passes the position of the first attached child, or -1 when no child is attached.
            return firstItemVisibleListener?.isPositionVisible(firstVisiblePosition) ?: false
        }
        return false
    }
    
    fun setFirstItemVisibleListener(listener: FirstItemVisibleListener) {
        firstItemVisibleListener = listener
    }
    
    private val firstVisiblePosition: Int
        /**
         * Reads the adapter position of child index 0, the first attached view, which need not be
         * fully visible.
         */
        private get() {
            val view = refreshableView?.getChildAt(0)
            return if (view != null) refreshableView!!.getChildPosition(view) else -1
        }
    
    inner class OverScrollRecyclerView(context: Context, attrs: AttributeSet?) :
        RecyclerView(context, attrs) {
        override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int,
                                  scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int,
                                  maxOverScrollY: Int, isTouchEvent: Boolean): Boolean {
            // The value from super is returned unchanged, so the ScrollHelper call only adds a
            // side effect.
            val flag: Boolean = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent)
            // Lets the pull-to-refresh container react to over-scrolling
            ScrollHelper.overScrollBy(this@MyPullToRefreshRecyclerView, deltaX, scrollX, deltaY, scrollY, isTouchEvent)
            return flag
        }
    }
    
    /**
     * Implemented by callers to say whether a position counts as the start of the content.
     */
    interface FirstItemVisibleListener {
        fun isPositionVisible(position: Int): Boolean
    }
}
