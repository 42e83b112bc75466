/*
 * Holds references to a device card's status icons and layouts. They are looked up by id once,
 * when the holder is created, so binding code can reuse them without further lookups.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

class DeviceCardViewHolder2(view: View) : BaseViewHolder(view) {
    val hostedIcon: ImageView
    val healthStatusIcon: ImageView
    val statusLayout: LinearLayout
    /**
     * This field is nullable, so the inflated card layout may lack this mask.
     */
    val disableMaskLayout: ViewGroup?
    val netSwitchLayout: FrameLayout
    val riskStatusIcon: ImageView

    init {
        hostedIcon = view.findViewById(R.id.device_hosted_iv)
        healthStatusIcon = view.findViewById(R.id.device_health_status_iv)
        statusLayout = view.findViewById(R.id.device_status_ll)
        disableMaskLayout = view.findViewById(R.id.disable_mask_layout)
        netSwitchLayout = view.findViewById(R.id.card_net_switch_layout)
        riskStatusIcon = view.findViewById(R.id.device_risk_status_iv)
    }
}
