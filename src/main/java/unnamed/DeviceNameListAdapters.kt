package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceMoveDetail

/** One device row of a SaaS message: an icon, the device's name and a line below it. */
class DeviceNameRowHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.findViewById(R.id.iv_device_type_icon)
    val name: TextView = view.findViewById(R.id.tv_device_name)
    val detail: TextView = view.findViewById(R.id.saas_device_detail_tv)

    companion object {
        fun create(context: Context, parent: ViewGroup) =
            DeviceNameRowHolder(LayoutInflater.from(context).inflate(R.layout.saas_device_list_item, parent, false))
    }
}

/** The device names of a passenger-flow group; [showIcon] puts the device icon before each name. */
class DeviceNameListAdapter(
    private val context: Context,
    private val names: List<String?>,
    private val showIcon: Boolean
) : RecyclerView.Adapter<DeviceNameRowHolder>() {

    override fun getItemCount(): Int = names.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DeviceNameRowHolder.create(context, parent)

    override fun onBindViewHolder(holder: DeviceNameRowHolder, position: Int) {
        holder.icon.visibility = if (showIcon) View.VISIBLE else View.GONE
        holder.icon.setImageResource(R.drawable.icon_device_universal)
        holder.name.text = names[position] ?: ""
        holder.detail.visibility = View.GONE
    }
}

/** The devices of a device group move: each with its serial and whether it has moved yet. */
class DeviceMoveAdapter(
    private val context: Context,
    private val devices: List<DeviceMoveDetail>
) : RecyclerView.Adapter<DeviceNameRowHolder>() {

    override fun getItemCount(): Int = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DeviceNameRowHolder.create(context, parent)

    override fun onBindViewHolder(holder: DeviceNameRowHolder, position: Int) {
        val device = devices[position]
        holder.icon.setImageResource(R.drawable.icon_device_universal)
        holder.name.text = if (device.deviceName.isNullOrEmpty()) device.deviceSerial else device.deviceName
        // transferStatus 1: moved; anything else: not (yet) moved.
        holder.detail.visibility = View.VISIBLE
        holder.detail.text = "${device.deviceSerial ?: ""}  " +
            context.getString(if (device.transferStatus == 1) R.string.comsumed_status_approved else R.string.tmt_unknown_wear_mask)
    }
}
