/*
 * Bridges a list-dialog item click to PhoneNoticeFragment: the clicked position indexes
 * eventIntervalList, and that interval goes to the fragment's static onEventIntervalSelected.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.fragment.PhoneNoticeFragment
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

class PhoneNoticeIntervalListener(
    private val fragment: PhoneNoticeFragment,
    private val eventIntervalList: List<Int>?,
) : ActionSheetListDialog.OnItemClickListener {
    override fun onItemClick(position: Int) {
        // The list must be non-null and contain the position. Example: position 1 with [5, 10, 30]
        // selects 10.
        val eventInterval = eventIntervalList!![position]
        PhoneNoticeFragment.onEventIntervalSelected(fragment, eventInterval)
    }
}
