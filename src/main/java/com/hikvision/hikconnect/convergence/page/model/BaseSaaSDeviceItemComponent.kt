package com.hikvision.hikconnect.convergence.page.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity
import unnamed.R

/**
 * Makes and binds the device rows of a SaaS message's device list; a subclass tells what the row says
 * about the device for its kind of message ([describe]).
 */
abstract class BaseSaaSDeviceItemComponent(protected val context: Context) {

    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_device_type_icon)
        val name: TextView = view.findViewById(R.id.tv_device_name)
        val detail: TextView = view.findViewById(R.id.saas_device_detail_tv)
        val check: CheckBox = view.findViewById(R.id.saas_device_check)
    }

    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.saas_device_list_item, parent, false))

    open fun bindViewHolder(holder: RecyclerView.ViewHolder, device: DevicesEntity, installer: Boolean) {
        val row = holder as DeviceViewHolder
        row.icon.setImageResource(iconOf(device.deviceCategory))
        row.name.text = if (device.deviceName.isNullOrEmpty()) device.deviceSerial else device.deviceName
        val detail = describe(device)
        row.detail.text = detail
        row.detail.visibility = if (detail.isNullOrEmpty()) View.GONE else View.VISIBLE
        row.check.setOnCheckedChangeListener(null)
        row.check.visibility = View.GONE
    }

    /** What the row tells of [device] below its name (null: nothing). */
    protected abstract fun describe(device: DevicesEntity): CharSequence?

    companion object {
        /** The icon of a device category, as the permission lists show it. */
        fun iconOf(category: Int): Int = when (category) {
            1, 7, 10 -> R.drawable.rn_device_ipc
            2, 9 -> R.drawable.rn_device_nvr
            3 -> R.drawable.rn_device_alarm_host
            4 -> R.drawable.rn_device_visual_intercom
            5 -> R.drawable.rn_device_accesscontrol
            8 -> R.drawable.rn_device_doorbell
            11 -> R.drawable.rn_device_switch
            12 -> R.drawable.rn_device_line_radar
            else -> R.drawable.icon_device_universal
        }
    }
}
