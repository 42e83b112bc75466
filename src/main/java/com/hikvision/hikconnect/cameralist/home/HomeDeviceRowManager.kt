package com.hikvision.hikconnect.cameralist.home

import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.cameralist.base.adapter.manager.CheckableDeviceRowManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import unnamed.ICameraInfo
import unnamed.IDeviceInfo
import unnamed.R
import unnamed.cameraListObj

/**
 * A device row of the home channel list: the device's name over one entry per channel. A tap on a channel
 * hands it with its device to [page], which plays it.
 */
class HomeDeviceRowManager(private val page: Page) :
    ViewHolderManager<IDeviceInfo, CheckableDeviceRowManager.Holder>() {

    /** The list page the rows belong to. */
    interface Page {
        fun onCameraPlay(iDeviceInfo: IDeviceInfo, iCameraInfo: ICameraInfo)
    }

    override fun getLayoutId(): Int = R.layout.channel_picker_device_item

    override fun onCreateViewHolder(parent: ViewGroup?): CheckableDeviceRowManager.Holder =
        CheckableDeviceRowManager.Holder(inflateItemView(parent))

    override fun onBindViewHolder(data: IDeviceInfo?, viewHolder: CheckableDeviceRowManager.Holder?) {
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
