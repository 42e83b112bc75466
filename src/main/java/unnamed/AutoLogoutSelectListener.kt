/*
 * Turns a tap in the auto logout list into a manage-settings update sent through the fragment's
 * presenter.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.SystemManageInfo
import com.hikvision.hikconnect.axiom2.setting.system.fragment.OptionManagementFragment
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

/** Saves the auto logout time (minutes) chosen in the management tab's list. */
class AutoLogoutSelectListener(private val fragment: OptionManagementFragment) :
    ActionSheetListDialog.OnItemClickListener {

    override fun onItemClick(i: Int) {
        val presenter = fragment.presenter ?: return
        // An index outside the list or a value that is not a whole number leaves the setting
        // untouched, and nothing is sent.
        val minutes = fragment.autoLogoutItems.getOrNull(i)?.value?.toIntOrNull() ?: return
        val info = SystemManageInfo()
        CommonHelpers.createManage(info)?.autoLogoutTime = minutes
        presenter.updateManage(info)
    }
}
