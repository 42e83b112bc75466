/*
 * Row manager for search-line entries in a multi-type list. It inflates a shared device row
 * layout, fills it with the entry's name and a fixed icon, and forwards clicks on the row to the
 * listener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

class SearchLineViewManager(private val context: Context, private val iSearchLineItemListener: ISearchLineItemListener) : ViewHolderManager<Any, BaseViewHolder>() {

    override fun getLayoutId(): Int {
        return R.layout.line_adapter_base_item
    }

    override fun onBindViewHolder(data: Any?, viewHolder: BaseViewHolder?) {
        // Both casts assume this manager is used only with SearchLineData items and holders it
        // created itself. Anything else throws ClassCastException.
        val searchLineData = data as SearchLineData
        val holder = viewHolder as DeviceViewHolder
        // Every visible property is set on each bind, because recycled holders may carry styling
        // from earlier rows.
        holder.baseLayout.setBackgroundColor(context.resources.getColor(R.color.white))
        holder.deviceImage.setBackgroundResource(R.drawable.home_favourite)
        holder.deviceImage.visibility = View.VISIBLE

        holder.nameText.setTextColor(context.resources.getColor(R.color.c4))
        holder.nameText.textSize = 14f
        holder.nameText.visibility = View.VISIBLE
        holder.nameText.text = searchLineData.name
        // A new click listener replaces the old one on each bind, so a recycled row reports only
        // its current entry.
        holder.baseLayout.setOnClickListener { onItemClick(searchLineData,it) }

    }

    private fun onItemClick(s: SearchLineData, view: View) {
        iSearchLineItemListener.onLineItemClick(s)
    }

    override fun onCreateViewHolder(parent: ViewGroup?): BaseViewHolder {
        // Always returns a DeviceViewHolder, which the bind method's cast depends on.
        return DeviceViewHolder(inflateItemView(parent))
    }

}
