/*
 * Recycler holder that looks up an alarm row's time text and its item layout once, at
 * construction.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class AlarmItemViewHolder(view: View) : RecyclerHolder(view) {
    val alarmTimeView = view.findViewById<TextView>(R.id.alarmTimeTv)
    val alarmItemLayout = view.findViewById<LinearLayout>(R.id.alarm_item)
}
