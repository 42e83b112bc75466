package com.hikvision.hikconnect.cameralist.base.page

import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.base.adapter.manager.CheckableDeviceRowManager
import com.hikvision.hikconnect.others.CameraListUtils
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import unnamed.ICameraInfo
import unnamed.IDeviceInfo
import unnamed.R

/**
 * A channel picker: the devices already loaded, one checkable row each, over a confirm button
 * ([confirmButton]). A tap checks a channel, or unchecks it when it is checked; no more than the presenter's
 * maximum are checked, and none while the presenter blocks checking.
 */
abstract class BaseChannelPickerFragment : BaseChannelListRecyclerViewFragment(), CheckableDeviceRowManager.Page {

    override val layoutId: Int
        get() = R.layout.channel_picker_fragment

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    override fun initHeaderView() {
        getAdapter().register(IDeviceInfo::class.java, CheckableDeviceRowManager(this))
    }

    /** The picker shows the devices already loaded; it does not load them itself. */
    override fun needLoadDevices(): Boolean = false

    override fun shouldSkipSelection(): Boolean = false

    /** No setting hides the cloud boxes from the lists. */
    open fun isCloudBoxHidden(): Boolean = false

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
        } else if (getPresenter().isSelectAllowed() && getCheckCameraList().size < getPresenter().maxSelectNum()) {
            updateCheckedCamera(camera)
        }
        notifyCheckedChanged()
    }

    /** The confirm button of the picker's layout. */
    fun confirmButton(): Button? = view?.findViewById(R.id.picker_confirm_btn)

    /** The checked channels, in the order they were checked. */
    fun checkedPairs(): ArrayList<SimpleDeviceCameraPair> {
        val cameras = ArrayList<SimpleDeviceCameraPair>()
        getCheckCameraList().forEach { cameras.add(SimpleDeviceCameraPair(it)) }
        return cameras
    }
}
