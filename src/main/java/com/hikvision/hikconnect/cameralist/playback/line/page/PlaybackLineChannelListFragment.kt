package com.hikvision.hikconnect.cameralist.playback.line.page

import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelPickerFragment
import com.hikvision.hikconnect.cameralist.play.PlayLineChannelListContract
import com.hikvision.hikconnect.cameralist.play.PlayLineChannelListPresenter
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.utils.times.DateTimeUtil
import java.util.Calendar
import unnamed.R

/**
 * The channel picker of the playback page: the devices of the account with their channels to check, under the
 * live-play picker's rules, and a button that hands the checked channels and the playback start to
 * [timeListener]. A new playback ([isCreatedPlayback]) starts at the beginning of the chosen day (today when no
 * day was given); a playback being changed keeps the time it had.
 */
class PlaybackLineChannelListFragment : BaseChannelPickerFragment(), PlayLineChannelListContract.View {

    private val pagePresenter by lazy { PlayLineChannelListPresenter(this) }

    var timeListener: CameraListService.TimeListener? = null

    var playbackDate: Calendar? = null

    var isCreatedPlayback: Boolean = true

    override fun getPresenter(): PlayLineChannelListPresenter = pagePresenter

    override fun initListeners() {
        super.initListeners()
        confirmButton()?.apply {
            setText(R.string.p06_start_playback)
            setOnClickListener { onConfirmClick() }
        }
        updateConfirmButton()
    }

    override fun notifyCheckedChanged() {
        super.notifyCheckedChanged()
        updateConfirmButton()
    }

    private fun updateConfirmButton() {
        confirmButton()?.isEnabled = getCheckCameraList().isNotEmpty()
    }

    private fun onConfirmClick() {
        val cameras = checkedPairs()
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
            callback: BaseChannelListFragment.ChannelListCallback?,
            timeListener: CameraListService.TimeListener?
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
