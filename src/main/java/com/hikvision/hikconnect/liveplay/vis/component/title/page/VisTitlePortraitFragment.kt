/*
 * Portrait title bar for the live view, showing the camera name, a camera page index, a back
 * button that finishes the activity, and a "more" button that opens MoreDialog. The fragment
 * registers itself as a PlayComponent2 callback while its content view exists, and refreshes the
 * title and page index when the play source changes. Once a play controller is set, a
 * PlayViewListener hides or shows the bar's container along with the player controls. Each dialog
 * choice logs an AppBtnEvent and then routes through an ARouter service or path.
 */
package com.hikvision.hikconnect.liveplay.vis.component.title.page

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.library.view.AutoTextSizeView
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.playui.common.source.LivePlaySource
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import com.hikvision.hikconnect.sdk.arouter.DeviceSettingService
import com.hikvision.hikconnect.sdk.arouter.deviceadd.AddModuleNavigateService
import com.hikvision.hikconnect.sdk.arouter.reactnative.ShareReactService
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.ys.yslog.YsLog
import unnamed.CameraChannel
import unnamed.MoreDialog
import unnamed.MoreNotifyManager
import unnamed.PlayComponent2
import unnamed.PlayController
import unnamed.PlayViewListener
import unnamed.R

open class VisTitlePortraitFragment : ComponentFragment(), PlayComponent2.ComponentCallback {

    /**
     * The isAdded check keeps getContainerView, which calls requireView, from running when the
     * fragment is not added.
     */
    private val listener = object : PlayViewListener {
        override fun onHideControls() {
            if (isAdded) {
                getContainerView().visibility = View.GONE
            }
        }

        override fun onShowControls() {
            if (isAdded) {
                getContainerView().visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The callback added here is removed in onDestroyView. These two calls must stay paired so
        // that no callbacks reach the fragment after its view is destroyed.
        playComponent?.addCallback(this)
        return inflater.inflate(R.layout.vis_title_portrait_layout, container, false)
    }

    override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fills the title, notify dot and page index from the source that already exists when the
        // view is created, without waiting for a change callback.
        onPlaySourceChanged(null, currentSource())

        requireView().findViewById<ImageButton>(R.id.left_btn).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<ImageButton>(R.id.live_more).setOnClickListener {
            YsLog.log(AppBtnEvent(110029))
            // Orientation is locked to portrait while the dialog is open. On dismiss it is set to
            // SCREEN_ORIENTATION_SENSOR, not back to whatever it was before.
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            val showNotify = MoreNotifyManager.getInstance().hasNotify(deviceCameraInfo?.deviceInfoEx)
            // For B2C-like devices, share permission defaults to true when the device info is
            // missing. For other devices it defaults to false.
            val b2c = deviceCameraInfo?.deviceInfoEx?.isB2C == true || deviceCameraInfo?.deviceInfoEx?.isEqualB2C == true
            val hasSharePermission = if (b2c) {
                deviceCameraInfo?.deviceInfoEx?.isHasArcSharePermission() ?: true
            } else {
                deviceCameraInfo?.hasSharePermission() ?: false
            }
            val moreDialog = MoreDialog(
                requireActivity(),
                true,
                hasSharePermission,
                true,
                showNotify
            ) { activity, mode ->
                when (mode!!.ordinal) {
                    0 -> {
                        YsLog.log(AppBtnEvent(110030))
                        // When there is no device info, this navigates to the main play route with
                        // no extras.
                        val deviceCameraInfo = deviceCameraInfo ?: run {
                            ARouter.getInstance().build("/mainplay/main").navigation(activity)
                            return@MoreDialog
                        }
                        if (deviceCameraInfo.isLocal) {
                            // The cast requires a local device's channel to be a LocalChannel. A
                            // channelType of 3 is rejected with a toast.
                            val channel = deviceCameraInfo.channel as LocalChannel
                            if (channel.channelType == 3) {
                                showToast(R.string.not_support)
                                return@MoreDialog
                            }
                            ARouter.getInstance().build("/mainplay/main")
                                .withInt("com.hikvision.hikconnect.EXTRA_PLAY_MODE", 2)
                                .withParcelableArrayList("com.hikvision.hikconnect.EXTRA_CAMERA_LIST", arrayListOf(deviceCameraInfo.toSimplePair()))
                                .navigation(activity)
                        } else {
                            val cameraInfo = deviceCameraInfo.cameraInfo
                            // For remote cameras, channel number 0 is rejected. Shared cameras
                            // also need a remote play permission of exactly 1. Otherwise the code
                            // navigates with play mode 2 and a one-element camera list.
                            if (cameraInfo.getChannelNo() == 0) {
                                showToast(R.string.not_support)
                                return@MoreDialog
                            } else if (cameraInfo.isSharing && cameraInfo.getRemotePlayPermission() != 1) {
                                showToast(R.string.no_playback_permission)
                                return@MoreDialog
                            }
                            ARouter.getInstance().build("/mainplay/main")
                                .withInt("com.hikvision.hikconnect.EXTRA_PLAY_MODE", 2)
                                .withParcelableArrayList("com.hikvision.hikconnect.EXTRA_CAMERA_LIST", arrayListOf(deviceCameraInfo.toSimplePair()))
                                .navigation(activity)
                        }
                    }
                    1 -> {
                        YsLog.log(AppBtnEvent(110031))
                        // When there is no device info, this choice does nothing.
                        deviceCameraInfo?.let {
                            val shareService = ARouter.getInstance().navigation(ShareReactService::class.java)
                            shareService.gotoShareDevice(
                                    activity, it.deviceInfoEx, arrayListOf(it.channel))
                        }
                    }
                    2 -> {
                        YsLog.log(AppBtnEvent(110032))
                        val cameraInfo = deviceCameraInfo ?: return@MoreDialog
                        // Local devices go to the share-add flow with the extended device info.
                        // All other devices open device upgrade.
                        if (cameraInfo.isLocal) {
                            ARouter.getInstance().navigation(AddModuleNavigateService::class.java).gotoShareAddDevice(
                                    activity, cameraInfo.deviceInfoEx, true)
                        } else {
                            val deviceSettingService = ARouter.getInstance().navigation(DeviceSettingService::class.java)
                            deviceSettingService.openDeviceUpgrade(activity, cameraInfo.deviceInfoEx)
                        }
                    }
                    3 -> {
                        YsLog.log(AppBtnEvent(110022))
                        val linsCamera = arrayListOf<CameraChannel>()
                        // The list stays empty when there is no channel. The loadCameraList result
                        // callback is left empty.
                        if (deviceCameraInfo?.channel != null) {
                            linsCamera.add(deviceCameraInfo!!.channel)
                        }
                        val cameraListService = ARouter.getInstance().navigation(CameraListService::class.java)
                        cameraListService.loadCameraList(activity, linsCamera) { }
                    }
                    4 -> {
                        YsLog.log(AppBtnEvent(110023))
                        val utilsService = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                        utilsService.refreshHomeState(activity)
                    }
                }
            }
            moreDialog.setOnDismissListener {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
            moreDialog.show()
        }
    }

    override fun getPlayController(): PlayController? {
        return controller
    }

    override fun setPlayController(playController: PlayController?) {
        // A null controller is ignored and the previous one is kept. Every non-null call registers
        // the listener again.
        if (playController != null) {
            this.controller = playController
            addPlayViewListener(listener)
        }
    }

    fun getContainerView(): ViewGroup {
        return requireView().findViewById(R.id.container)
    }

    @SuppressLint("SetTextI18n")
    override fun onPlaySourceChanged(oldSource: PlaySource?, newSource: PlaySource?) {
        // Only a LivePlaySource updates the views, and other sources leave them as they are. The
        // notify dot is checked against the fragment's deviceCameraInfo, not against newSource.
        if (newSource is LivePlaySource) {
            (requireView().findViewById<AutoTextSizeView>(R.id.title_tv)).text = newSource.deviceCameraInfo?.cameraName()
            requireView().findViewById<ImageView>(R.id.live_more_notify).visibility =
                if (MoreNotifyManager.getInstance().hasNotify(deviceCameraInfo?.deviceInfoEx))
                    View.VISIBLE
                else View.GONE

            requireView().findViewById<FrameLayout>(R.id.live_more_layout).visibility = View.VISIBLE
            // This cast requires playFragment to be a VisLivePlayFragment; any other type throws
            // ClassCastException.
            val totalCameraNum = (playFragment as VisLivePlayFragment).getCameraCount()
            val currentCameraIndex: Int = (playFragment as VisLivePlayFragment).getCurrentCameraIndex()
            val pageIndexText = requireView().findViewById<TextView>(R.id.page_index_tv)
            // The index is zero-based, so index 2 of 5 cameras shows "3/5". With a single camera
            // the page index is hidden.
            if (totalCameraNum > 1) {
                pageIndexText.text = "${currentCameraIndex + 1}/$totalCameraNum"
                pageIndexText.visibility = View.VISIBLE
            } else {
                pageIndexText.visibility = View.GONE

            }
        }
    }

    override fun onPlaySourceUpdated(source: PlaySource?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playComponent?.removeCallback(this)
    }
}
