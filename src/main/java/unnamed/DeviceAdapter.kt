package unnamed

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.axiom2.main.DeviceFragment
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo

/**
 * The external devices of the panel's main screen (zones, sirens, keypads, ...): name, the areas it
 * belongs to and its state (alarm, bypassed, offline). [onItemClickListener] is told a tap on a row
 * with the row's place in the list.
 */
class DeviceAdapter(list: List<DeviceInfo>, private val fragment: DeviceFragment) :
    HeaderFooterAdapter<DeviceInfo>(list, R.layout.item_axiom2_main_device_p03) {

    var onItemClickListener: ((DeviceAdapter, View, Int) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: DeviceInfo, index: Int) {
        holder.getView<TextView>(R.id.tv_device_name).text = item.name ?: item.id.toString()
        holder.getView<TextView>(R.id.tv_device_area).text = item.subSysName ?: ""
        holder.getView<TextView>(R.id.tv_device_status).text = when {
            item.alarm == true -> fragment.getString(R.string.p03_status_alarm)
            item.bypassed == true -> fragment.getString(R.string.p03_status_bypassed)
            else -> item.status ?: ""
        }
        holder.itemView.setOnClickListener { v -> onItemClickListener?.invoke(this, v, index) }
    }
}
