package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

class SelectableDeviceViewHolder(itemView: View) : BaseViewHolder3(itemView) {

    /**
     * The views are looked up once when the holder is created, so binding reuses them.
     */
    val selectCheckBox: CheckBox = itemView.findViewById(NvrArmResIds.select_cb)

    val selectLayout: ViewGroup = itemView.findViewById(NvrArmResIds.select_layout)

    val checkboxDeviceLayout: ViewGroup = itemView.findViewById(NvrArmResIds.line_adapter_checkbox_device_layout)

    val disableMaskLayout: ViewGroup = itemView.findViewById(NvrArmResIds.disable_mask_layout)
}
