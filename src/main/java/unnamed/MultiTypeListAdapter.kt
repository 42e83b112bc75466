package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.AbstractExpandableItem

/**
 * A list of rows of several kinds (each kind its row layout, see [addItemType]) where a row that is an
 * expandable item shows its sub rows below it once expanded.
 */
abstract class MultiTypeListAdapter(data: List<ListEntry>) : RecyclerView.Adapter<BaseViewHolder>() {

    private val rows: MutableList<ListEntry> = ArrayList(data)
    private val layouts = HashMap<Int, Int>()
    lateinit var context: Context
        private set

    fun addItemType(type: Int, layoutResId: Int) {
        layouts[type] = layoutResId
    }

    abstract fun convert(helper: BaseViewHolder, item: Any?)

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].getItemType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        context = parent.context
        val layout = layouts[viewType] ?: throw IllegalStateException("no layout for row type $viewType")
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        convert(holder, rows[position])
    }

    /** Shows the sub rows of the expandable row at [position]; the number of rows added. */
    fun expand(position: Int): Int {
        val item = rows.getOrNull(position) as? AbstractExpandableItem<*> ?: return 0
        if (item.isExpanded) return 0
        item.isExpanded = true
        val subs = item.subItems?.filterIsInstance<ListEntry>().orEmpty()
        rows.addAll(position + 1, subs)
        notifyItemChanged(position)
        notifyItemRangeInserted(position + 1, subs.size)
        return subs.size
    }

    /** Hides the sub rows of the expandable row at [position]; the number of rows removed. */
    fun collapse(position: Int): Int {
        val item = rows.getOrNull(position) as? AbstractExpandableItem<*> ?: return 0
        if (!item.isExpanded) return 0
        item.isExpanded = false
        val count = item.subItems?.size ?: 0
        repeat(count) { rows.removeAt(position + 1) }
        notifyItemChanged(position)
        notifyItemRangeRemoved(position + 1, count)
        return count
    }
}
