package unnamed

import android.widget.TextView
import com.hikvision.hikconnect.axiom2.constant.RegisterModeDevTypeEnum
import com.hikvision.hikconnect.axiom2.setting.system.fragment.RegisterModeFragment
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

/**
 * The device type chosen on the register tab: its name is shown in the type row, whose tag keeps
 * the panel's type of it (what the receiver picker is opened with), and registering is enabled.
 */
class DeviceTypeItemListener(
    private val fragment: RegisterModeFragment,
    private val items: List<ActionSheetListDialog.ItemInfo>
) : ActionSheetListDialog.OnItemClickListener {

    override fun onItemClick(i: Int) {
        val item = items.getOrNull(i) ?: return
        val root = fragment.view ?: return
        val typeTv = root.findViewById<TextView>(R.id.registerDeviceTypeTv)
        typeTv.text = item.text
        typeTv.tag = RegisterModeDevTypeEnum.values().firstOrNull { it.devType.name == item.value }?.type
        root.findViewById<TextView>(R.id.startRegisterTv).isEnabled = true
    }
}
