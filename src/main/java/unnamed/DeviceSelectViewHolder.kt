package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class DeviceSelectViewHolder(view: View) : BaseViewHolder3(view) {
    val selectHintTv: TextView = view.findViewById(R.id.select_hint_tv)

    init {
        // selectDeviceLayout is declared by BaseViewHolder3 and may be absent from the layout
        selectDeviceLayout = view.findViewById(R.id.line_adapter_select_device_layout)
    }

    /**
     * Must exist in the layout; a missing view fails construction.
     */
    val disableMaskLayout: ViewGroup = view.findViewById(R.id.disable_mask_layout)

}
