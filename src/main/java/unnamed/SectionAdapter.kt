/*
 * Every footer view sits in one lazily made LinearLayout, which counts as a single extra row after
 * the data once it has a child. getItemViewType picks a type in this order: that footer row, then
 * a data item marked as a header, then the base adapter's type. onCreateViewHolder inflates the
 * header layout or reuses the footer layout for those two types. onBindViewHolder sends headers to
 * convertHeader and leaves the footer row as it is. The other types go to the base adapter, which
 * calls convert and so convertItem.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A list of items under section headers: an item that is a header ([SectionItem.isHeader]) is
 * drawn with the header layout by [convertHeader], the others with the item layout by
 * [convertItem]. Footer views follow the items. In a grid, headers and footers fill a row.
 */
abstract class SectionAdapter<T : SectionAdapter.SectionItem, K : BaseViewHolder>(
    itemLayoutId: Int,
    private val headerLayoutId: Int,
    data: List<T>?
) : BaseQuickAdapter<T, K>(itemLayoutId, data?.let { ArrayList(it) }) {

    interface SectionItem {
        val isHeader: Boolean
    }

    // Created by the first addFooterView call and kept afterwards; it is the view of the footer
    // row.
    private var footerLayout: LinearLayout? = null

    /** The position last drawn with an animation (-1: none yet). */
    var lastPosition = -1

    /** The items, headers among them. */
    var items: List<T>
        get() = mData
        set(value) {
            // The list is copied, so later changes to the passed list do not reach the adapter's
            // data.
            mData = ArrayList(value)
        }

    /** The context of the list the rows are drawn in. */
    val adapterContext: Context
        get() = mContext

    protected abstract fun convertHeader(helper: K, item: T?)

    protected abstract fun convertItem(holder: K, item: T)

    override fun convert(helper: K, item: T) = convertItem(helper, item)

    // This is 0 while the layout is missing or empty, so no footer row is counted until a view is
    // added.
    private val footerCount: Int
        get() = if ((footerLayout?.childCount ?: 0) > 0) 1 else 0

    /** Adds [footer] at [index] of the footer views (-1: last), laid out in [orientation]. */
    fun addFooterView(footer: View, index: Int, orientation: Int): Int {
        // This is read before the add, so the insert is announced only when the footer row first
        // appears.
        val wasShown = footerCount == 1
        val layout = footerLayout ?: LinearLayout(footer.context).also {
            it.orientation = orientation
            it.layoutParams = if (orientation == LinearLayout.VERTICAL) {
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            footerLayout = it
        }
        // An out-of-range index appends: with 2 footers, an index of -1 or 5 gives 2.
        val at = if (index < 0 || index > layout.childCount) layout.childCount else index
        layout.addView(footer, at)
        // itemCount already includes the new footer row, and that row is the last position.
        if (!wasShown) notifyItemInserted(itemCount - 1)
        return at
    }

    override fun getItemCount(): Int = super.getItemCount() + footerCount

    override fun getItemViewType(position: Int): Int {
        val index = position - headerLayoutCount
        return when {
            // This is checked first, so the last position is the footer even when a data item lies
            // there.
            footerCount == 1 && position == itemCount - 1 -> FOOTER_VIEW
            // Base header rows come before the data. With 1 such row, position 0 gives index -1
            // and falls through to the base type.
            index >= 0 && index < mData.size && mData[index].isHeader -> SECTION_HEADER_VIEW
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        mContext = parent.context
        mLayoutInflater = LayoutInflater.from(mContext)
        return when (viewType) {
            SECTION_HEADER_VIEW -> createBaseViewHolder(mLayoutInflater.inflate(headerLayoutId, parent, false))
            FOOTER_VIEW -> {
                // This type is only returned while the layout has a child. The layout is removed
                // from any old parent first, since a view can have only one parent.
                val footer = footerLayout!!
                (footer.parent as? ViewGroup)?.removeView(footer)
                createBaseViewHolder(footer)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        when (holder.itemViewType) {
            // The base header rows are subtracted to reach the data index.
            SECTION_HEADER_VIEW -> convertHeader(holder, getItem(position - headerLayoutCount))
            FOOTER_VIEW -> {}
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Only a grid needs span sizes; any other layout manager keeps its own.
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = when (getItemViewType(position)) {
                // These rows fill the whole row of the grid; the others take one cell.
                SECTION_HEADER_VIEW, FOOTER_VIEW, HEADER_VIEW, EMPTY_VIEW -> manager.spanCount
                else -> 1
            }
        }
    }

    companion object {
        const val SECTION_HEADER_VIEW = 0x00000444
        const val FOOTER_VIEW = 0x00000333
    }
}
