package com.hikvision.hikconnect.cameralist.home.line.page

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListRecyclerViewFragment
import com.hikvision.hikconnect.cameralist.home.HomeDeviceRowManager
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import unnamed.HomeLineRefreshAction
import unnamed.IDeviceInfo

/**
 * The home tab's channel list (line mode): the account's devices, loaded by the page, one row each with its
 * channels; a tap on a channel plays it. When a device's channels are loaded, its row is drawn again.
 */
class HomeLineChannelListFragment : BaseChannelListRecyclerViewFragment(), HomeDeviceRowManager.Page {

    /** The home list offers the visitor sign-in. */
    private val pagePresenter by lazy { object : BaseChannelListPresenter(this) { override fun isVisitorLoginEnabled() = true } }

    override fun getPresenter(): BaseChannelListPresenter = pagePresenter

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    override fun initHeaderView() {
        getAdapter().register(IDeviceInfo::class.java, HomeDeviceRowManager(this))
    }

    /** The home page loads the account's devices. */
    override fun needLoadDevices(): Boolean = true

    /** Channels are played from the home list, not checked. */
    override fun shouldSkipSelection(): Boolean = true

    override fun reloadList() {
        refreshChannelList()
    }

    override fun notifyAdapter() {
        getAdapter().notifyDataSetChanged()
    }

    override fun onLoadCamera(deviceSerial: String, cameraInfoExts: List<CameraInfoExt>) {
        super.onLoadCamera(deviceSerial, cameraInfoExts)
        val device = getAdapter().getItems().firstOrNull { (it as? IDeviceInfo)?.deviceSerial == deviceSerial } as? IDeviceInfo
            ?: return
        val refresh = HomeLineRefreshAction(this, device)
        view?.post { refresh() }
    }

    /** Draws the row of [device] again, with the channels the store holds now. */
    private fun refreshChannel(device: IDeviceInfo) {
        val position = getAdapter().getItems().indexOf(device)
        if (position >= 0) getAdapter().notifyItemChanged(position)
    }

    companion object {
        fun refreshChannel(fragment: HomeLineChannelListFragment, data: IDeviceInfo) {
            fragment.refreshChannel(data)
        }
    }
}
