/*
 * Holds the views of an alarm-host device card, looked up once when the holder is created so
 * binding code can reuse them.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

class AlarmHostCardViewHolder2(view: View): BaseViewHolder(view) {
    val cardLayout: ViewGroup = view.findViewById<ViewGroup>(R.id.card_alarmhost_layout)
    val hostedIcon: ImageView = view.findViewById<ImageView>(R.id.device_hosted_iv)
    val healthStatusIcon: ImageView = view.findViewById<ImageView>(R.id.device_health_status_iv)
    val statusLayout: LinearLayout = view.findViewById<LinearLayout>(R.id. device_status_ll)
    /**
     * The only nullable field, so binding code must check it before use.
     */
    val disableMaskLayout: ViewGroup? = view.findViewById<ViewGroup>(R.id.disable_mask_layout)
    val riskStatusIcon: ImageView = view.findViewById<ImageView>(R.id.device_risk_status_iv)
}
