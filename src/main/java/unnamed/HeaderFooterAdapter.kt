package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A list of [data] in rows of [itemLayout], after a header row and before a footer row (each a
 * LinearLayout holding the views added to it, shown while it holds one). [convert] binds an item.
 */
abstract class HeaderFooterAdapter<T>(val data: List<T>, private val itemLayout: Int) : RecyclerView.Adapter<BaseViewHolder>() {

    lateinit var headerLayout: LinearLayout
        private set
    private var footerLayout: LinearLayout? = null

    /** 1 while the header row is shown, else 0. */
    fun getHeaderLayoutCount(): Int = if (::headerLayout.isInitialized && headerLayout.childCount > 0) 1 else 0

    private fun getFooterLayoutCount(): Int = if ((footerLayout?.childCount ?: 0) > 0) 1 else 0

    /** The position of the header row, -1 when none is shown. */
    fun getHeaderViewPosition(): Int = if (getHeaderLayoutCount() == 1) 0 else -1

    fun addHeaderView(view: View) {
        val shown = getHeaderLayoutCount() == 1
        if (!::headerLayout.isInitialized) {
            headerLayout = rowLayout(view)
        }
        (view.parent as? ViewGroup)?.removeView(view)
        headerLayout.addView(view)
        if (!shown) notifyItemInserted(0)
    }

    fun addFooterView(view: View) {
        val shown = getFooterLayoutCount() == 1
        val layout = footerLayout ?: rowLayout(view).also { footerLayout = it }
        (view.parent as? ViewGroup)?.removeView(view)
        layout.addView(view)
        if (!shown) notifyItemInserted(itemCount - 1)
    }

    private fun rowLayout(view: View) = LinearLayout(view.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getItemCount(): Int = getHeaderLayoutCount() + data.size + getFooterLayoutCount()

    override fun getItemViewType(position: Int): Int = when {
        position < getHeaderLayoutCount() -> HEADER
        position >= getHeaderLayoutCount() + data.size -> FOOTER
        else -> ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = when (viewType) {
            HEADER -> headerLayout
            FOOTER -> footerLayout!!
            else -> return BaseViewHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))
        }
        (view.parent as? ViewGroup)?.removeView(view)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder.itemViewType != ITEM) return
        val index = position - getHeaderLayoutCount()
        convert(holder, data[index], index)
    }

    /** Binds [item], the [index]th of data, to the row of [holder]. */
    protected abstract fun convert(holder: BaseViewHolder, item: T, index: Int)

    companion object {
        const val HEADER = 0x111
        const val FOOTER = 0x222
        const val ITEM = 0
    }
}
