/*
 * Overlays floating header and footer copies of RecyclerView items on a list whose
 * PullToRefreshRecyclerView is found as the first child in onFinishInflate. Callers supply the
 * adapter and three callbacks: showFloat decides from the first and last visible positions whether
 * floats appear at all, and findTopPosition and findBottomPosition map a visible position to the
 * item to copy. resetPositions clears the cached positions and runs updateFloatViews. That pass
 * keeps at most one holder per view type for each edge, rebinds it when the target position
 * changes and switches visibility, with animation chosen by the sign of dy.
 */
package com.hikvision.hikconnect.cameralist.home.card2.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.util.forEach
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import kotlin.math.abs
import unnamed.CommonHelpers
import unnamed.R

/**
 * Views added at runtime come after the list child, so the floats draw above it; top floats keep
 * the default top-left placement, while footer wrappers are aligned to the parent's bottom.
 */
class FloatRecyclerViewItemContainer : RelativeLayout {

    var recyclerView: RecyclerView? = null
        private set
    /**
     * Stored with the holder type erased to ViewHolder so createViewHolder and bindViewHolder
     * accept any holder; setAdapter does the unchecked cast.
     */
    private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    /**
     * Keyed by view type, so sections whose items share a type reuse one float view and one
     * holder.
     */
    private var topViews = SparseArray<View>()
    private var topHolders = SparseArray<RecyclerView.ViewHolder>()
    /**
     * Values here are LinearLayout wrappers around each holder's itemView, while bottomHolders
     * keeps the holders that get bound.
     */
    private var bottomViews = SparseArray<View>()
    private var bottomHolders = SparseArray<RecyclerView.ViewHolder>()

    private var topPosition = -1 //要载入布局的position
    /**
     * The first and last visible positions from the previous pass; floats are recomputed only when
     * these move, and -1 forces recomputation after a reset.
     */
    private var lastFirstPosition = -1
    private var lastLastPosition = -1

    private var bottomPosition = -1 //要载入布局的position

    private var topShowAnim: Animation? = null
    private var topGoneAnim: Animation? = null

    private var bottomShowAnim: Animation? = null
    private var bottomGoneAnim: Animation? = null

    //是否显示
    private var showFloat: ((Int, Int) -> Boolean)? = null
    /**
     * Map a visible position to the adapter position whose item should float; when unset, the
     * visible position itself is used.
     */
    private var findTopPosition: ((Int) -> Int)? = null
    private var findBottomPosition: ((Int) -> Int)? = null

    fun setShowFloat(showFloat: (Int, Int) -> Boolean) { this.showFloat = showFloat }
    fun setFindTopPosition(findTopPosition: (Int) -> Int) { this.findTopPosition = findTopPosition }
    fun setFindBottomPosition(findBottomPosition: (Int) -> Int) { this.findBottomPosition = findBottomPosition }
    @Suppress("UNCHECKED_CAST")
    fun setAdapter(adapter: RecyclerView.Adapter<*>?) { this.adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        topShowAnim = AnimationUtils.loadAnimation(context, R.anim.top_show_anim)
        topGoneAnim = AnimationUtils.loadAnimation(context, R.anim.top_gone_anim)

        bottomShowAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_show_anim)
        bottomGoneAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_gone_anim)
    }

    /**
     * Clears all cached positions so the next pass treats both edges as changed, then recomputes
     * at once with scrollY as dy; when that is 0, no show or hide animation runs, since each needs
     * a strictly positive or negative dy.
     */
    fun resetPositions() {
        topPosition = -1
        lastFirstPosition = -1
        lastLastPosition = -1
        bottomPosition = -1
        recyclerView?.run { updateFloatViews(this, this.scrollY) }
    }

    /**
     * 更新悬浮布局
     *
     * @param dy y轴偏移
     */
    private fun updateFloatViews(recyclerView: RecyclerView, dy: Int) {
        // Only a LinearLayoutManager gives the visible-position queries used here; with any other
        // manager the floats are left as they are.
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val lastPosition = layoutManager.findLastVisibleItemPosition()
            // A missing showFloat counts as false and takes the hide branch.
            val show = showFloat?.invoke(firstPosition, lastPosition) ?: false
            if (show) {
                adapter?.apply {
                    //一小节的头部在当前屏幕的顶部，不更新头部布局
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        topViews.forEach { _, view ->
                            if (view.visibility == View.VISIBLE) {
                                view.visibility = View.GONE
                            }
                        }
                    } else {
                        // Rebinding is skipped while the first visible row stays the same, so
                        // repeat calls for one scroll state only run the visibility check below.
                        val firstPositionChanged = lastFirstPosition != firstPosition
                        if (firstPositionChanged) {
                            CommonHelpers.logStringPlusInt(lastFirstPosition, "firstPosition==", "Home")
                            lastFirstPosition = firstPosition
                            //相同的ViewType公用一个View
                            val newPosition = findTopPosition?.invoke(firstPosition) ?: firstPosition
                            CommonHelpers.logStringPlusInt(newPosition, "topPosition==", "Home")
                            // Example: rows 12 and 13 of one section both map to header 10, so
                            // moving from 12 to 13 updates lastFirstPosition but not topPosition,
                            // and nothing is rebound.
                            val topChanged = topPosition != newPosition
                            if (topChanged) {
                                adapter?.run {
                                    val viewType = this.getItemViewType(newPosition)
                                    var currentView = topViews[viewType]
                                    if (currentView == null) {
                                        // The container is passed as parent so layout params suit
                                        // this RelativeLayout; the new view starts visible, so
                                        // older top views are hidden before it is added.
                                        val holder = this.createViewHolder(this@FloatRecyclerViewItemContainer, viewType)
                                        topHolders.put(viewType, holder)
                                        currentView = holder.itemView
                                        topViews.forEach { _, view ->
                                            view.visibility = View.GONE
                                        }
                                        topViews.put(viewType, currentView)
                                        addView(currentView)
                                    }
                                }
                                //更新内容
                                adapter?.run {
                                    val viewType = this.getItemViewType(newPosition)
                                    val holder = topHolders[viewType]
                                    holder?.let {
                                        // The holder is looked up by type, so this refills the one
                                        // just created or the one reused from an earlier section.
                                        this.bindViewHolder(it, newPosition)
                                    }
                                }
                                topPosition = newPosition
                            }
                        }
                        //展示当前应该展示的
                        val topViewType = this.getItemViewType(topPosition)
                        val currentView = topViews[topViewType]
                        if (currentView != null && currentView.visibility == View.GONE) {
                            topViews.forEach { viewType, view -> if (viewType == topViewType) view.visibility = View.VISIBLE else view.visibility = View.GONE }
                            // Example: scrolling up with dy -8, first visible 15 and topPosition
                            // 10 gives a gap of 5, so the header slides in; with a gap of 0 or 1
                            // it appears without animation.
                            if (dy < 0 && abs(firstPosition - topPosition) > 1) {
                                currentView.startAnimation(topShowAnim)
                            }
                        }
                    }

                    //更新底部
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == this.itemCount - 1) {
                        bottomViews.forEach { _, view -> if (view.visibility == VISIBLE) view.visibility = GONE }
                    } else {
                        val lastPositionChanged = lastLastPosition != lastPosition
                        if (lastPositionChanged) {
                            lastLastPosition = lastPosition
                            val newPosition = findBottomPosition?.invoke(lastPosition) ?: lastPosition
                            val bottomChanged = bottomPosition != newPosition
                            if (bottomChanged) {
                                adapter?.run {
                                    val viewType = this.getItemViewType(newPosition)
                                    var bottomView = bottomViews[viewType]
                                    if (bottomView == null) {
                                        val holder = this.createViewHolder(this@FloatRecyclerViewItemContainer, viewType)
                                        bottomHolders.put(viewType, holder)
                                        bottomView = holder.itemView
                                        bottomViews.forEach { _, view -> view.visibility = GONE }
                                        // The footer item is wrapped in a full-width LinearLayout
                                        // with a background color, and the wrapper, not the
                                        // itemView, is what gets shown and hidden.
                                        val linearLayout = LinearLayout(context)
                                        linearLayout.setBackgroundColor(context.resources.getColor(R.color.c8))
                                        linearLayout.addView(bottomView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                                        bottomViews.put(viewType, linearLayout)
                                        val lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                        //FIXME 如何添加才能让RelativeLayout子view在RelativeLayout的中下位置左对齐
                                        lp.addRule(ALIGN_PARENT_BOTTOM)
                                        // Aligned to the bottom edge so the footer sits over the
                                        // last visible rows.
                                        addView(linearLayout, lp)
                                    }
                                }
                                adapter?.run {
                                    val viewType = this.getItemViewType(newPosition)
                                    val holder = bottomHolders[viewType]
                                    holder?.let {
                                        this.bindViewHolder(it, newPosition)
                                    }
                                }
                                bottomPosition = newPosition
                            }
                        }
                        val bottomViewType = this.getItemViewType(bottomPosition)
                        val currentView = bottomViews[bottomViewType]
                        if (currentView != null && currentView.visibility == View.GONE) {
                            bottomViews.forEach { viewType, view ->
                                if (viewType == bottomViewType) {
                                    view.visibility = View.VISIBLE
                                } else {
                                    view.visibility = View.GONE
                                }
                            }
                            // Mirror of the header rule: the footer animates in only when
                            // scrolling down (dy > 0) with lastPosition more than one row from
                            // bottomPosition.
                            if (dy > 0 && abs(lastPosition - bottomPosition) > 1) {
                                currentView.startAnimation(bottomShowAnim)
                            }
                        }
                    }

                }
            } else {
                // Hiding animates only for the scroll direction that moves each float away:
                // headers when dy > 0, footers when dy < 0.
                topViews.forEach { _, view ->
                    if (view.visibility == View.VISIBLE) {
                        view.visibility = View.GONE
                        if (dy > 0) view.startAnimation(topGoneAnim)
                    }
                }
                bottomViews.forEach { _, view ->
                    if (view.visibility == VISIBLE) {
                        view.visibility = GONE
                        if (dy < 0) view.startAnimation(bottomGoneAnim)
                    }
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only the first child is checked; if it is not a PullToRefreshRecyclerView, recyclerView
        // stays null and resetPositions does nothing.
        val pullToRefreshRecyclerView = getChildAt(0) as? PullToRefreshRecyclerView
        if (pullToRefreshRecyclerView != null) {
            // The refreshable view is cast directly, so a view there that is not a RecyclerView
            // throws ClassCastException.
            recyclerView = pullToRefreshRecyclerView.refreshableView as RecyclerView
        }
    }

}
