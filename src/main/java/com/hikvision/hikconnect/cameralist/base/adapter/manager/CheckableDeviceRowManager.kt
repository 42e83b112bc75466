package com.hikvision.hikconnect.cameralist.base.adapter.manager

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import unnamed.ICameraInfo
import unnamed.IDeviceInfo
import unnamed.R
import unnamed.cameraListObj

/**
 * A device row of the channel pickers: the device's name over one check box per channel. A channel is checked
 * while [page] says so; a tap hands it to [page], which adds or removes it. Channels of an offline device can
 * only be unchecked.
 */
class CheckableDeviceRowManager(private val page: Page) :
    ViewHolderManager<IDeviceInfo, CheckableDeviceRowManager.Holder>() {

    /** The picker page the rows belong to. */
    interface Page {
        fun isCameraChecked(camera: ICameraInfo): Boolean

        fun onChannelClick(camera: ICameraInfo)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.picker_device_name_tv)
        val channels: LinearLayout = itemView.findViewById(R.id.picker_channel_layout)
    }

    override fun getLayoutId(): Int = R.layout.channel_picker_device_item

    override fun onCreateViewHolder(parent: ViewGroup?): Holder = Holder(inflateItemView(parent))

    override fun onBindViewHolder(data: IDeviceInfo?, viewHolder: Holder?) {
        if (data == null || viewHolder == null) return
        viewHolder.name.text = data.deviceName ?: data.deviceSerial
        viewHolder.channels.removeAllViews()
        for (camera in data.cameraListObj) {
            val box = CheckBox(viewHolder.itemView.context)
            box.text = camera.getCameraName() ?: camera.getChannelNo().toString()
            box.isChecked = page.isCameraChecked(camera)
            box.isEnabled = data.isOnline || box.isChecked
            box.setOnClickListener { page.onChannelClick(camera) }
            viewHolder.channels.addView(box)
        }
    }
}
