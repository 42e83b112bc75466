package com.hikvision.hikconnect.cameralist.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.cameralist.collection.line.page.CollectionLineChannelListFragment
import com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragment
import com.hikvision.hikconnect.cameralist.home.card2.HomeCard2ChannelListFragment
import com.hikvision.hikconnect.cameralist.playback.line.page.PlaybackLineChannelListFragment
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import com.hikvision.hikconnect.sdk.cameralist.HomeMode
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import java.util.ArrayList
import java.util.Calendar
import unnamed.CameraChannel
import unnamed.CollectionLineManager
import unnamed.DeviceInfo3
import unnamed.Setting
import unnamed.cameraListObj

/**
 * The channel list pages for other modules: the home channel list, and the channel pickers of live play,
 * playback and favourite groups; it also keeps the favourite group the home list is showing.
 */
@Route(path = "/cameralist/service")
class CameraListServiceImpl : CameraListService {

    private var currentGroupId = ""

    override fun init(context: Context?) {
    }

    /** A multi-channel picker; its Complete hands the checked channels on, then the picker is done. */
    override fun getCameraPickerFragment(
        channels: ArrayList<SimpleDeviceCameraPair>,
        isMultiSelect: Boolean,
        pickListener: CameraListService.PickListener,
        errListener: CameraListService.DoneListener
    ): Fragment {
        val fragment = pickerWith(channels)
        fragment.onMultiSelectCompleteListener = object : CameraListService.PickListener {
            override fun onCamerasPicked(cams: List<SimpleDeviceCameraPair>) {
                pickListener.onCamerasPicked(cams)
                errListener.onFinish()
            }
        }
        return fragment
    }

    override fun getCameraGroupId(): String = currentGroupId

    override fun isCameraSelectable(info: DeviceInfoExt): Boolean = info.isOnline

    /** The playback picker; the checked channels come back with the time picked ([maxDate] is kept). */
    override fun getPlaybackDateFragment(
        cams: ArrayList<SimpleDeviceCameraPair>, maxDate: Calendar,
        dateListener: CameraListService.DateListener,
        permission: Boolean, tuYaLogin: Boolean, noSupportSd: Boolean
    ): Fragment = PlaybackLineChannelListFragment.newInstance(maxDate, cams, false, null,
        object : CameraListService.TimeListener {
            override fun onTimeSelected(cams: List<SimpleDeviceCameraPair>, timestamp: Long) {
                dateListener.onDatePicked(cams, Calendar.getInstance().apply { timeInMillis = timestamp })
            }
        })

    /** Shows the home tab of the main screen. */
    override fun openCameraList(activity: Activity) {
        ARouter.getInstance().build("/main/home/tab")
            .withInt("intent_tab_type", 0)
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .navigation(activity)
    }

    /** Opens the favourite group picker with [channels] checked, to keep them as a group. */
    override fun loadCameraList(context: Context, channels: List<CameraChannel>, callback: (Boolean) -> Unit) {
        val checked = ArrayList<SimpleDeviceCameraPair>()
        channels.forEach { checked.add(SimpleDeviceCameraPair(it)) }
        ARouter.getInstance().build("/cameralist/CollectionLineChannelListActivity")
            .withParcelableArrayList(EXTRA_CHANNEL_SELECT_CHANNELLIST, checked)
            .navigation(context)
        callback(true)
    }

    /** The home page of the chosen [getHomeMode]: the device cards, or the devices with their channels. */
    override fun getDefaultFragment(): Fragment =
        if (getHomeMode() == HomeMode.DEVICE) HomeCard2ChannelListFragment() else HomeLineChannelListFragment()

    /** The home page mode kept in [HOME_MODE]; by default the device cards. */
    override fun getHomeMode(): HomeMode =
        HomeMode.values().firstOrNull { it.name == HOME_MODE.get() } ?: HomeMode.DEVICE

    override fun getDeviceCameraCount(deviceInfo: DeviceInfo3): Int = deviceInfo.cameraListObj.size

    override fun setCurrentGroup(groupId: String) {
        currentGroupId = groupId
    }

    override fun getCurrentGroupName(): String =
        CollectionLineManager.getInstance().favorites.firstOrNull { it.id.toString() == currentGroupId }?.name ?: ""

    /** A picker whose Complete hands on the first checked channel; with none checked, the no-camera tip. */
    override fun getCameraListFragment(
        cameras: ArrayList<SimpleDeviceCameraPair>,
        multiSelect: Boolean,
        pickListener: CameraListService.SingleCameraListener,
        noCameraTipListener: CameraListService.DoneListener
    ): Fragment {
        val fragment = pickerWith(cameras)
        fragment.onMultiSelectCompleteListener = object : CameraListService.PickListener {
            override fun onCamerasPicked(cams: List<SimpleDeviceCameraPair>) {
                if (cams.isEmpty()) noCameraTipListener.onFinish() else pickListener.onCameraSelected(cams[0])
            }
        }
        return fragment
    }

    /** The playback picker for a new playback, starting on the day picked ([maxDate], else today). */
    override fun getCalendarFragment(
        maxDate: Calendar?, selectedCameras: ArrayList<SimpleDeviceCameraPair>?,
        multiSelect: Boolean, listener: CameraListService.TimeListener?
    ): Fragment = PlaybackLineChannelListFragment.newInstance(maxDate, selectedCameras, true, null, listener)

    private fun pickerWith(checked: ArrayList<SimpleDeviceCameraPair>): CollectionLineChannelListFragment =
        CollectionLineChannelListFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(EXTRA_CHANNEL_SELECT_CHANNELLIST, checked)
                putBoolean("EXTRA_SHOW_COMPLETE", true)
            }
        }

    companion object {
        /** The home page mode (a [HomeMode] name) kept in the app's preferences. */
        @JvmField val HOME_MODE = Setting.string("camera_list", "home_mode", HomeMode.DEVICE.name)

        private const val EXTRA_CHANNEL_SELECT_CHANNELLIST = "com.hikvision.hikconnectEXTRA_CHANNEL_SELECT_CHANNELLIST"
    }
}
