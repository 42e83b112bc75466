/*
 * Forwards a long click on a row to the adapter's item-click listener, passing the header-adjusted
 * position and returning that listener's answer; with no listener set, it returns false so the
 * click counts as unhandled.
 */
package unnamed

import android.view.View
import com.lxj.easyadapter.MultiItemTypeAdapter

class ItemLongClickListener(val adapter: MultiItemTypeAdapter<*>, val viewHolder: ItemViewHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return if (adapter.mOnItemClickListener != null) {
            val position = viewHolder.adapterPosition
            val headNum = adapter.headersCount
            // The position is reduced by headersCount; for example, 5 minus 2 gives 3.
            adapter.mOnItemClickListener!!.onItemLongClick(v, viewHolder, position - headNum)
        }else{false}
    }
}
