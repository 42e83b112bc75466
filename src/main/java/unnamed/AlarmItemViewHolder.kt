package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Both views are looked up once, when the holder is created.
 */
class AlarmItemViewHolder(view: View) : RecyclerHolder(view) {
    val alarmTimeView = view.findViewById<TextView>(AlarmViewIds.alarmTimeTv)
    val alarmItemLayout = view.findViewById<LinearLayout>(AlarmViewIds.alarm_item)
}
