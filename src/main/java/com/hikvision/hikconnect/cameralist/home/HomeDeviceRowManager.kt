package com.hikvision.hikconnect.cameralist.home

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import unnamed.ICameraInfo
import unnamed.IDeviceInfo
import unnamed.RId
import unnamed.RLayout
import unnamed.cameraListObj

/**
 * A device row of the home channel list: the device's name over one entry per channel. A tap on a channel
 * hands it with its device to [page], which plays it.
 */
class HomeDeviceRowManager(private val page: Page) :
    ViewHolderManager<IDeviceInfo, HomeDeviceRowManager.Holder>() {

    /** The list page the rows belong to. */
    interface Page {
        fun onCameraPlay(iDeviceInfo: IDeviceInfo, iCameraInfo: ICameraInfo)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(RId.picker_device_name_tv)
        val channels: LinearLayout = itemView.findViewById(RId.picker_channel_layout)
    }

    override fun getLayoutId(): Int = RLayout.channel_picker_device_item

    override fun onCreateViewHolder(parent: ViewGroup?): Holder = Holder(inflateItemView(parent))

    override fun onBindViewHolder(data: IDeviceInfo?, viewHolder: Holder?) {
        if (data == null || viewHolder == null) return
        viewHolder.name.text = data.deviceName ?: data.deviceSerial
        viewHolder.channels.removeAllViews()
        for (camera in data.cameraListObj) {
            val entry = TextView(viewHolder.itemView.context)
            entry.text = camera.getCameraName() ?: camera.getChannelNo().toString()
            entry.setPadding(0, 16, 0, 16)
            entry.setOnClickListener { page.onCameraPlay(data, camera) }
            viewHolder.channels.addView(entry)
        }
    }
}
