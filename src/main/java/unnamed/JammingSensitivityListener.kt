/*
 * Applies a jamming sensitivity picked from an action sheet: the chosen item's value is set on the
 * object createManage returns for a new SystemManageInfo, which is then sent through the
 * fragment's presenter.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.SystemManageInfo
import com.hikvision.hikconnect.axiom2.setting.system.fragment.OptionManagementFragment
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

class JammingSensitivityListener(private val fragment: OptionManagementFragment) :
    ActionSheetListDialog.OnItemClickListener {
    override fun onItemClick(index: Int) {
        // Nothing is sent when the fragment has no presenter.
        val presenter = fragment.presenter ?: return
        // The index must lie within jammingItems and the item's value must be non-null, or this
        // throws.
        val type = fragment.jammingItems[index].value!!
        val systemManageInfo = SystemManageInfo()
        CommonHelpers.createManage(systemManageInfo)?.jammingSensitivity = type
        presenter.updateSystemManage(systemManageInfo)
    }
}
