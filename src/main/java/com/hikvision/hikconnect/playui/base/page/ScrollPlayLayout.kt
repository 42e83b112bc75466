package com.hikvision.hikconnect.playui.base.page

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * The windows of a play page in pages of [windowCount] windows each; the user scrolls from page to
 * page. The listeners hear of the page that is now shown.
 */
open class ScrollPlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /** Hears of every change of the shown page. */
    interface PageChangeListener {
        fun onPageChanged(currentIndex: Int)
    }

    /** Hears of a page the user selected. */
    interface OnPlayPageSelectedListener {
        fun onPlayPageSelected(nextUi: Int)
    }

    var windowCount: Int = 1

    var pageIndex: Int = 0
        private set

    private val pageChangeListeners = ArrayList<PageChangeListener>()
    private val pageSelectedListeners = ArrayList<OnPlayPageSelectedListener>()

    /** The pages the windows fill (at least one). */
    val pageCount: Int
        get() {
            val items = adapter?.itemCount ?: 0
            return maxOf(1, (items + windowCount - 1) / windowCount)
        }

    fun addPageChangeListener(listener: PageChangeListener) {
        pageChangeListeners.add(listener)
    }

    fun addOnPlayPageSelectedListener(listener: OnPlayPageSelectedListener) {
        pageSelectedListeners.add(listener)
    }

    init {
        PagerSnapHelper().attachToRecyclerView(this)
    }

    /** A scroll of the user came to rest: the page it rests on is selected. */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) return
        val first = (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: return
        if (first != NO_POSITION) selectPage(first / windowCount)
    }

    /** Shows page [index] (kept within the pages there are). */
    fun selectPage(index: Int) {
        val page = index.coerceIn(0, pageCount - 1)
        val changed = page != pageIndex
        pageIndex = page
        scrollToPosition(page * windowCount)
        if (changed) {
            pageSelectedListeners.toList().forEach { it.onPlayPageSelected(page) }
        }
        pageChangeListeners.toList().forEach { it.onPageChanged(page) }
    }
}
