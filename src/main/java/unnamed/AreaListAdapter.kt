package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.sdk.restful.bean.resp.AreaItem

/** The account's region list: one checkable row per region, [selectedItem] checked. */
class AreaListAdapter(private val listener: OnAreaClickListener) : RecyclerView.Adapter<AreaListAdapter.Holder>() {

    /** Reports a tapped region. */
    interface OnAreaClickListener {
        fun onAreaSelected(view: View, areaItem: AreaItem)
    }

    var items: List<AreaItem> = emptyList()

    /** When true a tap both selects and confirms the region; otherwise the screen's confirm button does. */
    var confirmOnSelect = false

    var selectedItem: AreaItem? = null

    fun updateSelectedItem(item: AreaItem?) {
        selectedItem = item
        notifyDataSetChanged()
    }

    class Holder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.name
        holder.text.isChecked = item == selectedItem
        holder.text.setOnClickListener { listener.onAreaSelected(it, item) }
    }
}
