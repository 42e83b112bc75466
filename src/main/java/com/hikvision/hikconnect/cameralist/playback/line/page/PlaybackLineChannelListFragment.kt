package com.hikvision.hikconnect.cameralist.playback.line.page

import android.os.Bundle
import android.view.View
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
import com.hikvision.hikconnect.utils.times.DateTimeUtil
import java.util.Calendar
import unnamed.ICameraInfo
import unnamed.IDeviceInfo
import unnamed.RId
import unnamed.RLayout
import unnamed.RString

/**
 * The channel picker of the playback page: the devices of the account with their channels to check, under the
 * live-play picker's rules, and a button that hands the checked channels and the playback start to
 * [timeListener]. A new playback ([isCreatedPlayback]) starts at the beginning of the chosen day (today when no
 * day was given); a playback being changed keeps the time it had.
 */
class PlaybackLineChannelListFragment : BaseChannelListRecyclerViewFragment(), PlayLineChannelListContract.View,
    CheckableDeviceRowManager.Page {

    private val pagePresenter by lazy { PlayLineChannelListPresenter(this) }

    var timeListener: CameraListService.TimeListener? = null

    var playbackDate: Calendar? = null

    var isCreatedPlayback: Boolean = true

    override val layoutId: Int
        get() = RLayout.channel_picker_fragment

    override fun getPresenter(): PlayLineChannelListPresenter = pagePresenter

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    override fun initHeaderView() {
        getAdapter().register(IDeviceInfo::class.java, CheckableDeviceRowManager(this))
    }

    override fun initListeners() {
        super.initListeners()
        view?.findViewById<Button>(RId.picker_confirm_btn)?.apply {
            setText(RString.p06_start_playback)
            setOnClickListener { onConfirmClick() }
        }
        updateConfirmButton()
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

    override fun notifyCheckedChanged() {
        super.notifyCheckedChanged()
        updateConfirmButton()
    }

    override fun isCameraChecked(camera: ICameraInfo): Boolean =
        getCheckCameraList().any { CameraListUtils.isSameCamera(it, camera) }

    /** Checks [camera], or unchecks it when it is checked; no more than the presenter's maximum are checked. */
    override fun onChannelClick(camera: ICameraInfo) {
        if (isCameraChecked(camera)) {
            removeCheckedCamera(camera)
        } else if (getPresenter().isSelectAllowed() && getCheckCameraList().size < getPresenter().maxSelectNum()) {
            updateCheckedCamera(camera)
        }
        notifyCheckedChanged()
    }

    private fun updateConfirmButton() {
        view?.findViewById<Button>(RId.picker_confirm_btn)?.isEnabled = getCheckCameraList().isNotEmpty()
    }

    private fun onConfirmClick() {
        val cameras = ArrayList<SimpleDeviceCameraPair>()
        getCheckCameraList().forEach { cameras.add(SimpleDeviceCameraPair(it)) }
        val day = playbackDate ?: Calendar.getInstance()
        val startTime = if (isCreatedPlayback || playbackDate == null) {
            DateTimeUtil.getDayStart(day.time).timeInMillis
        } else {
            day.timeInMillis
        }
        timeListener?.onTimeSelected(cameras, startTime)
    }

    companion object {
        @JvmStatic
        fun newInstance(
            playbackDate: Calendar?,
            selectedCameras: ArrayList<SimpleDeviceCameraPair>?,
            isCreatedPlayback: Boolean,
            callback: BaseChannelListFragment.ChannelListCallback,
            timeListener: CameraListService.TimeListener
        ): PlaybackLineChannelListFragment {
            val fragment = PlaybackLineChannelListFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList("com.hikvision.hikconnectEXTRA_CHANNEL_SELECT_CHANNELLIST", selectedCameras)
            }
            fragment.playbackDate = playbackDate
            fragment.isCreatedPlayback = isCreatedPlayback
            fragment.callback = callback
            fragment.timeListener = timeListener
            return fragment
        }
    }
}
