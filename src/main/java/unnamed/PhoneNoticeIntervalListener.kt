package unnamed

import com.hikvision.hikconnect.alarmhost.axiom.setting.network.push.fragment.PhoneNoticeFragment
import com.hikvision.hikconnect.alarmhost.widget.ActionSheetDialog

class PhoneNoticeIntervalListener(
    private val fragment: PhoneNoticeFragment,
    private val eventIntervalList: List<Int>?,
) : ActionSheetDialog.OnSheetItemClickListener {
    override fun onItemClick(position: Int) {
        // position indexes the list directly. A null list or an out-of-range position throws here.
        val eventInterval = eventIntervalList!![position]
        PhoneNoticeFragment.onEventIntervalSelected(fragment, eventInterval)
    }
}
