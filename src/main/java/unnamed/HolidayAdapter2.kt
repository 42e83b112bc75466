/*
 * Shows a list of HolidayInfo entries in a RecyclerView, one row per entry, with the date as its
 * text. Each bound row passes a tap to the click listener and a long press to the long-click
 * listener, and both receive the holiday at that position.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.HolidayInfo

//节假日
class HolidayAdapter2(
    val context: Context,
    val holidays: List<HolidayInfo>,
    val clickListener: OnHolidayClickListener,
    val longClickListener: OnHolidayLongClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount() = holidays.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates a HolidayViewHolder.
        val viewHolder = holder as HolidayViewHolder
        val holiday = holidays[position]
        viewHolder.dateText.text = holiday.date
        viewHolder.itemView.setOnClickListener { clickListener.onHolidayClick(holiday) }
        viewHolder.itemView.setOnLongClickListener {
            longClickListener.onHolidayLongClick(holiday)
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_holiday_management, parent, false)
        return HolidayViewHolder(view)
    }

    class HolidayViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The date is shown in the layout's tv_channel_name view.
         */
        val dateText: TextView = view.findViewById(R.id.tv_channel_name)
    }

    interface OnHolidayClickListener {
        fun onHolidayClick(holiday: HolidayInfo)
    }

    interface OnHolidayLongClickListener {
        fun onHolidayLongClick(holiday: HolidayInfo)
    }
}
