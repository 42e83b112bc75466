/*
 * The picked item's value is read as a whole number. A missing or non-numeric value ends the click
 * without a write.
 */
package unnamed

import android.view.View
import com.hikvision.hikconnect.axiom2.extdev.RepeaterSettingActivity
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

/** The packet-loss count chosen in the repeater screen's list is written. */
class PacketLossSelectListener(private val activity: RepeaterSettingActivity) :
    ActionSheetListDialog.OnActionSheetListListener {
    override fun onActionSheetItemClick(v: View, position: Int, itemInfo: ActionSheetListDialog.ItemInfo) {
        val count = itemInfo.value?.toIntOrNull() ?: return
        // Nothing is written while the activity has no presenter.
        activity.presenter?.setPacketLoss(count)
    }
}
