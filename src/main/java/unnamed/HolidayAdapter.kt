/*
 * Shows holidays in a RecyclerView, one row per entry with its date as the only text. Each bind
 * sets fresh click and long-click handlers on the row. These handlers pass that row's HolidayInfo
 * to the two listeners given at construction. The long-click handler returns true, which consumes
 * the event, so no ordinary click follows.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.http.bean.HolidayInfo

class HolidayAdapter(
    val context: Context,
    val list: List<HolidayInfo>,
    val listener: HolidayClickListener,
    val longListener: HolidayLongClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return this.list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only builds HolidayViewHolder, so this cast matches every holder
        // passed in.
        val holder = holder as HolidayViewHolder
        val holiday = this.list[position]
        holder.dateText.text = holiday.date
        holder.itemView.setOnClickListener {
            listener.onHolidayClick(holiday)
        }
        holder.itemView.setOnLongClickListener {
            longListener.onHolidayLongClick(holiday)
            true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HolidayViewHolder(inflater.inflate(R.layout.item_holiday_management_axiom2_component, parent, false))
    }

    class HolidayViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The date is shown in the view with ID tv_channel_name from the holiday item layout.
         */
        val dateText: TextView = view.findViewById(R.id.tv_channel_name)
    }

    interface HolidayClickListener {
        fun onHolidayClick(holiday: HolidayInfo)
    }

    interface HolidayLongClickListener {
        fun onHolidayLongClick(holiday: HolidayInfo)
    }
}
