package unnamed

import android.widget.TextView
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.fragment.PhoneNoticeFragment
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

/** The zone alarm interval chosen in the phone notice's list: stored for the phone slot and shown as "<n>min". */
class TimeIntervalItemClickListener(private val fragment: PhoneNoticeFragment) : ActionSheetListDialog.OnItemClickListener {

    override fun onItemClick(i: Int) {
        val item = fragment.timeIntervalItems.getOrNull(i) ?: return
        val minutes = item.value?.toIntOrNull() ?: return
        AppSession.getInstance().zoneAlarmEventTimeInterval = minutes
        fragment.view?.findViewById<TextView>(R.id.zoneAlarmEventTimeIntervalFilterTv)?.text = item.text
    }
}
