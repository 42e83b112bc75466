package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

class SelectableDeviceViewHolder(itemView: View) : BaseViewHolder3(itemView) {

    /**
     * The views are looked up once when the holder is created, so binding reuses them.
     */
    val selectCheckBox: CheckBox = itemView.findViewById(R.id.select_cb)

    val selectLayout: ViewGroup = itemView.findViewById(R.id.select_layout)

    val checkboxDeviceLayout: ViewGroup = itemView.findViewById(R.id.line_adapter_checkbox_device_layout)

    val disableMaskLayout: ViewGroup = itemView.findViewById(R.id.disable_mask_layout)
}
