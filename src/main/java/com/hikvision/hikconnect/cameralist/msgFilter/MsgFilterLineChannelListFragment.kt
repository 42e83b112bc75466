package com.hikvision.hikconnect.cameralist.msgFilter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.base.adapter.manager.CheckableDeviceRowManager
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListRecyclerViewFragment
import com.hikvision.hikconnect.others.CameraListUtils
import unnamed.ICameraInfo
import unnamed.IDeviceInfo

/**
 * The channel part of the event message filter: the devices of the account with their channels to check. The
 * filter is of one device, so checking a channel of another device drops the channels checked before.
 */
class MsgFilterLineChannelListFragment : BaseChannelListRecyclerViewFragment(), CheckableDeviceRowManager.Page {

    private val pagePresenter by lazy { BaseChannelListPresenter(this) }

    override fun getPresenter(): BaseChannelListPresenter = pagePresenter

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    override fun initHeaderView() {
        getAdapter().register(IDeviceInfo::class.java, CheckableDeviceRowManager(this))
    }

    /** The filter shows the devices already loaded; it does not load them itself. */
    override fun needLoadDevices(): Boolean = false

    override fun shouldSkipSelection(): Boolean = false

    override fun reloadList() {
        refreshChannelList()
    }

    override fun notifyAdapter() {
        getAdapter().notifyDataSetChanged()
    }

    override fun isCameraChecked(camera: ICameraInfo): Boolean =
        getCheckCameraList().any { CameraListUtils.isSameCamera(it, camera) }

    override fun onChannelClick(camera: ICameraInfo) {
        if (isCameraChecked(camera)) {
            removeCheckedCamera(camera)
        } else {
            if (getCheckCameraList().any { it.getDeviceSerial() != camera.getDeviceSerial() }) {
                getCheckCameraList().clear()
            }
            getCheckDeviceList().clear()
            updateCheckedCamera(camera)
        }
        notifyCheckedChanged()
    }
}
