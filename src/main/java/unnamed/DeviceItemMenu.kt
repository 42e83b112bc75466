package unnamed

import android.view.View
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

/**
 * The menu of a panel's card on the home list (the card held down): the whole panel is away armed,
 * disarmed or stay armed, handed to the list page as its menu options 6, 7 and 11.
 */
object DeviceItemMenu {

    /** Shows the menu of [device] over [view] for an online, enabled panel; true: the long tap is taken. */
    @JvmStatic
    fun show(view: View, device: IDeviceInfo, listener: CameraListItemClickListener): Boolean {
        val page = listener as? DeviceItemActionListener ?: return false
        if (!device.isOnline || !device.isEnable) return true
        val context = view.context
        val items = listOf(
            ActionSheetListDialog.ItemInfo(context.getString(R.string.p03_operate_away)),
            ActionSheetListDialog.ItemInfo(context.getString(R.string.p03_operate_disarm)),
            ActionSheetListDialog.ItemInfo(context.getString(R.string.p03_operate_stay))
        )
        ActionSheetListDialog(context, items, object : ActionSheetListDialog.OnItemClickListener {
            override fun onItemClick(i: Int) {
                when (i) {
                    0 -> page.onMenuOption6(device)
                    1 -> page.onMenuOption7(device)
                    else -> page.onMenuOption11(device)
                }
            }
        }).show()
        return true
    }
}
