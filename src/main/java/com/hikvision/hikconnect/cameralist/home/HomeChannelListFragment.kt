package com.hikvision.hikconnect.cameralist.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListPresenter
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListRecyclerViewFragment
import unnamed.IDeviceInfo

/**
 * The home tab's channel list: the account's devices, loaded by the page, one row each with its channels; a
 * tap on a channel plays it.
 */
class HomeChannelListFragment : BaseChannelListRecyclerViewFragment(), HomeDeviceRowManager.Page {

    private val pagePresenter by lazy { BaseChannelListPresenter(this) }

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
}
