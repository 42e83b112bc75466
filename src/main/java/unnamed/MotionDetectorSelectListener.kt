/*
 * Turns a tap in the motion detector restore list into an update: the tapped item's value goes
 * into a new SystemManageInfo, which the fragment's presenter sends.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.SystemManageInfo
import com.hikvision.hikconnect.axiom2.setting.system.fragment.OptionManagementFragment
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

/** Saves the motion detector restore option chosen in the management tab's list. */
class MotionDetectorSelectListener(private val fragment: OptionManagementFragment) :
    ActionSheetListDialog.OnItemClickListener {

    override fun onItemClick(i: Int) {
        val presenter = fragment.presenter ?: return
        // An index past the end of the list, or an item with no value, ends the tap with nothing
        // sent.
        val value = fragment.motionDetectorItems.getOrNull(i)?.value ?: return
        val info = SystemManageInfo()
        CommonHelpers.createManage(info)?.motionDetectorRestore = value
        presenter.updateManage(info)
    }
}
