package unnamed

import android.view.View
import com.hikvision.hikconnect.axiom2.extdev.RepeaterSettingActivity
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

/** The heartbeat interval chosen in the repeater screen's list (the item's value, in seconds) is written. */
class HeartBeatSelectListener(private val activity: RepeaterSettingActivity) :
    ActionSheetListDialog.OnActionSheetListListener {
    override fun onActionSheetItemClick(v: View, position: Int, itemInfo: ActionSheetListDialog.ItemInfo) {
        val seconds = itemInfo.value?.toIntOrNull() ?: return
        activity.presenter?.setHeartBeatInterval(seconds)
    }
}
