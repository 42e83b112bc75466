package com.hikvision.hikconnect.cameralist.collection.line.page

import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.base.adapter.manager.CheckableDeviceRowManager
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListRecyclerViewFragment
import com.hikvision.hikconnect.cameralist.play.PlayLineChannelListContract
import com.hikvision.hikconnect.cameralist.play.PlayLineChannelListPresenter
import com.hikvision.hikconnect.others.CameraListUtils
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import unnamed.ICameraInfo
import unnamed.IDeviceInfo
import unnamed.RId
import unnamed.RLayout
import unnamed.RString

/**
 * The channel list of the favourite-group picker: the devices of the account with their channels to check,
 * under the live-play picker's rules. With "EXTRA_SHOW_COMPLETE" a Complete button hands the checked channels
 * to [onMultiSelectCompleteListener]; each change of the checked channels goes to [onCheckCameraChangeListener].
 */
class CollectionLineChannelListFragment : BaseChannelListRecyclerViewFragment(), PlayLineChannelListContract.View,
    CheckableDeviceRowManager.Page {

    private val pagePresenter by lazy { PlayLineChannelListPresenter(this) }

    var onCheckCameraChangeListener: BaseChannelListFragment.ChannelListCallback?
        get() = callback
        set(value) {
            callback = value
        }

    var onMultiSelectCompleteListener: CameraListService.PickListener? = null

    override val layoutId: Int
        get() = RLayout.channel_picker_fragment

    override fun getPresenter(): PlayLineChannelListPresenter = pagePresenter

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    override fun initHeaderView() {
        getAdapter().register(IDeviceInfo::class.java, CheckableDeviceRowManager(this))
    }

    override fun initListeners() {
        super.initListeners()
        val showComplete = arguments?.getBoolean("EXTRA_SHOW_COMPLETE", false) == true
        view?.findViewById<Button>(RId.picker_confirm_btn)?.apply {
            visibility = if (showComplete) android.view.View.VISIBLE else android.view.View.GONE
            setText(RString.p06_picker_complete)
            isEnabled = true
            setOnClickListener { onCompleteClick() }
        }
    }

    /** The picker shows the devices already loaded; it does not load them itself. */
    override fun needLoadDevices(): Boolean = false

    override fun shouldSkipSelection(): Boolean = false

    /** No setting hides the cloud boxes from the lists. */
    override fun isCloudBoxHidden(): Boolean = false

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

    private fun onCompleteClick() {
        val cameras = ArrayList<SimpleDeviceCameraPair>()
        getCheckCameraList().forEach { cameras.add(SimpleDeviceCameraPair(it)) }
        onMultiSelectCompleteListener?.onCamerasPicked(cameras)
    }
}
