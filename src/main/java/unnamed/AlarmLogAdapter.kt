/*
 * Keeps its own copy of the alarm list, which setAlarms replaces as a whole, and shows each row in
 * a padded TextView built in code. Clicks go to one optional listener. notifyAlarmChanged only
 * redraws a row, so the alarm object there must already have been changed in place.
 */
package unnamed

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx

/** The rows of the event list: an alarm's name and time, bold while it is unchecked. */
class AlarmLogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface AlarmItemClickListener {
        fun onAlarmItemClick(view: View?, alarmLogInfo: AlarmLogInfoEx)
    }

    private val alarms = ArrayList<AlarmLogInfoEx>()
    private var clickListener: AlarmItemClickListener? = null

    fun setAlarmItemClickListener(listener: AlarmItemClickListener?) {
        clickListener = listener
    }

    fun setAlarms(list: List<AlarmLogInfoEx>) {
        // Because the list is copied, later changes to the caller's list do not show until
        // setAlarms is called again.
        alarms.clear()
        alarms.addAll(list)
        notifyDataSetChanged()
    }

    fun notifyAlarmChanged(alarmLogId: String) {
        // Only the first row with that id is redrawn, and an unknown id does nothing.
        val index = alarms.indexOfFirst { it.alarmLogId == alarmLogId }
        if (index >= 0) notifyItemChanged(index)
    }

    override fun getItemCount(): Int = alarms.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(24, 24, 24, 24)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val alarm = alarms[position]
        val view = holder.itemView as TextView
        // A null name or time is left out; for example, an alarm with only a name shows just the
        // name, without the two-space separator.
        view.text = listOfNotNull(alarm.alarmName, alarm.alarmStartTime).joinToString("  ")
        // checkState 0 shows the row in bold, and any other value shows it normal.
        view.setTypeface(null, if (alarm.checkState == 0) Typeface.BOLD else Typeface.NORMAL)
        view.setOnClickListener { clickListener?.onAlarmItemClick(it, alarm) }
    }
}
