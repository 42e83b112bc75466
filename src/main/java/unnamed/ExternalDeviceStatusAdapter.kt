/*
 * Binds StatusItem rows of an external-device status list. Each row gets an icon, a label, a
 * status text and a status-side icon, and its text uses the alert or inactive color depending on
 * whether the item is highlighted.
 */
package unnamed

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ExternalDeviceStatusAdapter(
    list: MutableList<StatusItem>,
    val hideTopTitle: Boolean
) : BaseQuickAdapter<Any, BaseViewHolder>(
    R.layout.item_external_device_status_list_axiom2_component,
    list
) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // A null item returns before any view is touched.
        val statusItem = item as StatusItem? ?: return
        helper.setImageResource(R.id.iv_card, statusItem.iconRes)
        helper.setText(R.id.status_tv, statusItem.statusText)
        val statusTv = helper.getView<TextView>(R.id.status_tv)
        val label = statusItem.labelRes
        // A labelRes of -1 marks an item whose label is given as text rather than as a string
        // resource.
        if (label == -1) {
            helper.setText(R.id.tv_card, statusItem.labelText)
        } else {
            helper.setText(R.id.tv_card, label)
        }
        // The section title shows only on the item labelled with the detector-status string, and
        // never when hideTopTitle is true.
        helper.setVisible(R.id.top_title_tv, statusItem.labelRes == R.string.ax2_detector_status && !hideTopTitle)

        statusTv.setCompoundDrawablesRelativeWithIntrinsicBounds(statusItem.statusIconRes, 0, 0, 0)

        if (statusItem.highlighted) {
            helper.setTextColor(R.id.status_tv, ALERT_COLOR)
        } else {
            helper.setTextColor(R.id.tv_card, INACTIVE_COLOR)
            helper.setTextColor(R.id.status_tv, INACTIVE_COLOR)
        }
    }

    companion object {
        @JvmField
        val ALERT_COLOR = Color.parseColor("#d71820")
        @JvmField
        val INACTIVE_COLOR = Color.parseColor("#888888")
    }
}
