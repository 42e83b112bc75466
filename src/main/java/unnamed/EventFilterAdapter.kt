/*
 * Binds HcFilterBean items to chip views and changes their selected flags in place in the shared
 * items list. Date chips form a group in which at most one is selected, while event chips toggle
 * on their own.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.msg.api.filter.HcFilterBean
import com.hikvision.hikconnect.msg.api.filter.HcFilterDateBean
import com.hikvision.hikconnect.msg.api.filter.HcFilterFixedEventBean
import com.hikvision.hikconnect.msg.api.filter.HcFilterOtherEventBean

/**
 * Chips of the message filter page. A tap on a day selects that day only (the page returns one
 * day); a tap on an event type turns it on or off.
 */
class EventFilterAdapter(private val context: Context, val items: MutableList<HcFilterBean>) :
    RecyclerView.Adapter<EventFilterAdapter.ChipHolder>() {

    class ChipHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTv: TextView = view.findViewById(R.id.tv_event_filter_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipHolder =
        ChipHolder(LayoutInflater.from(context).inflate(R.layout.item_event_filter, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ChipHolder, position: Int) {
        val item = items[position]
        // Event chips show the name resource of their alarm type. A bean with no alarm type, or of
        // another HcFilterBean type, gets null text and shows an empty chip.
        holder.nameTv.text = when (item) {
            is HcFilterDateBean -> item.date
            is HcFilterFixedEventBean -> item.alarmType?.let { context.getString(it.nameRes) }
            is HcFilterOtherEventBean -> item.alarmType?.let { context.getString(it.nameRes) }
            else -> null
        }
        holder.nameTv.isSelected = item.selected
        holder.itemView.setOnClickListener {
            if (item is HcFilterDateBean) {
                // The new value is taken before all dates are cleared. Tapping the selected day
                // therefore leaves no day selected, and tapping another day moves the selection to
                // it.
                val select = !item.selected
                items.forEach { if (it is HcFilterDateBean) it.selected = false }
                item.selected = select
            } else {
                item.selected = !item.selected
            }
            // The whole list is rebound because clearing the dates can change chips other than the
            // one tapped.
            notifyDataSetChanged()
        }
    }
}
