/*
 * Builds the portrait title bar of the live-play screen: a back button, a title for the current
 * camera, an edit button, and a more button with a notification dot. The fragment registers with
 * the host as a camera change listener in onViewCreated and removes itself in onDestroyView, so
 * onDeviceChanged updates the view only while the view exists. The more button opens a MoreDialog.
 * The mode chosen there is routed through onMoreModeSelected to ARouter services, and closing the
 * dialog undoes the orientation and full-screen changes. The edit button installs a camera picker
 * into the parent MainLivePlayFragment's own layout.
 */
package com.hikvision.hikconnect.liveplay.main.component.title.page

import android.app.Activity
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.library.view.extlayout.ExtFrameLayout
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.main.component.title.widget.LiveMoreMode
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import com.hikvision.hikconnect.sdk.arouter.DeviceSettingService
import com.hikvision.hikconnect.sdk.arouter.deviceadd.AddModuleNavigateService
import com.hikvision.hikconnect.sdk.arouter.reactnative.ShareReactService
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.ys.yslog.YsLog
import unnamed.CameraCheckedListener
import unnamed.CameraInfo2
import unnamed.CameraChannel
import unnamed.CameraListCallback
import unnamed.LivePlayComponentManager
import unnamed.MoreDialog
import unnamed.MoreNotifyManager
import java.util.ArrayList
import unnamed.R

class TitlePortraitFragment : ComponentFragment(), LivePlayComponentManager.CameraChangeListener,
    View.OnClickListener {

    /**
     * Holds the parent fragment once it has been read. It is set in onViewCreated and also lazily
     * in getLivePlayFragment, and stays null until one of them runs.
     */
    var cachedParentFragment: Fragment? = null

    /**
     * Returns the cached parent when there is one; otherwise it reads parentFragment and caches
     * it. The cast is nullable, so a missing parent yields null, while a parent of another type
     * throws ClassCastException.
     */
    override fun getLivePlayFragment(): MainLivePlayFragment? {
        var fragment = cachedParentFragment
        if (fragment == null) {
            cachedParentFragment = parentFragment
            fragment = parentFragment
        }
        return fragment as MainLivePlayFragment?
    }

    /**
     * Runs once from onViewCreated, with null and the current camera, and then whenever the host
     * reports a change. The title takes newInfo's title, so null clears it. The dot follows
     * MoreNotifyManager for the fragment's current deviceCameraInfo. The more layout is hidden
     * when newInfo is null, so the more menu can only be reached with a camera selected.
     */
    override fun onDeviceChanged(oldInfo: CameraInfo2?, newInfo: CameraInfo2?) {
        requireView().findViewById<TitleBar>(R.id.portrait_title_bar).title = newInfo?.title
        requireView().findViewById<ImageView>(R.id.live_more_notify)
            .visibility =
            if (MoreNotifyManager.getInstance().needNotify(deviceCameraInfo?.deviceInfoEx)) View.VISIBLE else View.GONE


        requireView().findViewById<FrameLayout>(R.id.live_more_layout).visibility =
            if (newInfo != null) View.VISIBLE else View.GONE

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.title_portrait_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Caches the parent before any click can reach getLivePlayFragment.
        cachedParentFragment = parentFragment
        requireView().findViewById<TitleBar>(R.id.portrait_title_bar).run {
            // The title bar's own button is wired so that a tap only forwards to the activity's
            // back handling.
            setButton(button, 0, View.OnClickListener {
                handleBackClick(it)
            })
        }
        requireView().findViewById<ImageButton>(R.id.live_edit).setOnClickListener(this)
        requireView().findViewById<ImageButton>(R.id.live_more).setOnClickListener(this)

        // Fills the title and visibilities for the camera already showing, before the listener is
        // registered on the next line.
        onDeviceChanged(null, deviceCameraInfo)

        host?.addCameraChangeListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.live_more -> {
                YsLog.log(AppBtnEvent(110029))
                // Without an activity the click returns here, before orientation or full screen
                // are changed.
                val activity: Activity = activity ?: return
                // Orientation is locked to portrait and the host goes full screen while the dialog
                // is open; onMoreDialogDismissed reverses both.
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                val needNotify = MoreNotifyManager.getInstance()
                    .needNotify(deviceCameraInfo?.deviceInfoEx)
                host?.setFullScreen(true)
                val moreDialog =
                    MoreDialog(
                        activity,
                        true,
                        deviceCameraInfo.let {
                            // This flag is true only for a camera that is non-local, not shared,
                            // and on a channel other than 0. For example, a local camera or
                            // channel 0 gives false.
                            when {
                                it == null -> false
                                it.isLocal -> false
                                it.isSharedFlag -> false
                                it.channel.channelNo == 0 -> false
                                else -> true
                            }
                        },
                        getLivePlayFragment()?.isShared ?: false,
                        needNotify
                    ) { it, mode -> onMoreModeSelected(it, mode) }
                // The dismiss listener restores orientation and host state however the dialog
                // closes.
                moreDialog.setOnDismissListener { onMoreDialogDismissed(it) }
                moreDialog.show()
            }

            R.id.live_edit -> {
                YsLog.log(AppBtnEvent(110037))
                // Nothing happens when there is no MainLivePlayFragment parent. The picker goes
                // into the parent's own view and is managed by the parent's child fragment
                // manager.
                getLivePlayFragment()?.let { fragment ->
                    val cameraList =
                        fragment.cameraInfoList.mapTo(ArrayList<SimpleDeviceCameraPair>()) { it.toSimpleDeviceCameraPair() }
                    // Sizes the picker container to the content layout's current width and height.
                    // The cast inside apply requires the container's layout params to be
                    // FrameLayout.LayoutParams.
                    val layoutParams =
                        fragment.view!!.findViewById<FrameLayout>(R.id.camera_list_layout).layoutParams
                            .apply {
                                val fl = this as FrameLayout.LayoutParams
                                fl.width =
                                    fragment.view!!.findViewById<ExtFrameLayout>(R.id.content_layout).width
                                fl.height =
                                    fragment.view!!.findViewById<ExtFrameLayout>(R.id.content_layout).height
                            }
                    // The picker gets the camera list as pairs, the flag true, and listeners built
                    // around the parent. The result is stored on the parent, and the replace below
                    // reads it from there.
                    fragment.cameraPickerFragment = ARouter.getInstance().navigation(CameraListService::class.java)
                        .getCameraPickerFragment(
                            cameraList,
                            true,
                            CameraCheckedListener(fragment),
                            CameraListCallback(fragment)
                        )
                    val transaction: FragmentTransaction = fragment.childFragmentManager.beginTransaction()
                    transaction.replace(
                        R.id.camera_list_layout,
                        fragment.cameraPickerFragment!!
                    )
                    // commitAllowingStateLoss lets the replace go ahead even after state has been
                    // saved, but the change is lost if the activity is later restored.
                    transaction.commitAllowingStateLoss()
                    // The container is shown only after the picker has been placed into it.
                    fragment.view!!.findViewById<FrameLayout>(R.id.camera_list_layout).visibility =
                        View.VISIBLE
                }
            }
        }
    }


    /**
     * The clicked view is ignored, and back handling is left to the activity.
     */
    private fun handleBackClick(view: View){
        activity?.onBackPressed()
    }

    /**
     * Maps the mode chosen in the dialog to an action by its ordinal. Each branch logs its own
     * button event first, and mode!! throws if the dialog passes null.
     */
    private fun onMoreModeSelected(activity: Activity, mode: LiveMoreMode?) {
        // Branches follow the declaration order of LiveMoreMode
        when (mode!!.ordinal) {
            // Opens playback. With no camera it navigates without a list; otherwise it passes a
            // one-item list holding the current camera's pair.
            0 -> {
                YsLog.log(AppBtnEvent(110030))
                val info = deviceCameraInfo
                if (info == null) { //↓无视频
                    ARouter.getInstance().build("/playback/main").navigation(activity)
                    return
                }
                if (deviceCameraInfo!!.isLocal) {
                    // A local channel whose channelType is 3 is refused with a toast, and no
                    // navigation happens.
                    if ((deviceCameraInfo!!.channel as LocalChannel).channelType == 3) {
                        showToast(R.string.not_support)
                        return
                    }
                    ARouter.getInstance().build("/playback/main")
                        .withParcelableArrayList(
                            "com.hikvision.hikconnect.EXTRA_CAMERA_LIST",
                            arrayListOf(
                                deviceCameraInfo!!.toSimpleDeviceCameraPair()
                            )
                        )
                        .navigation(activity)
                } else {
                    if (deviceCameraInfo!!.cameraData.channelNo == 0) { //通道号为0则弹窗提示不支持
                        showToast(R.string.not_support)
                        return
                    }
                    // A shared camera needs remotePlayPermission equal to 1. For example, a shared
                    // camera with 0 shows the no-permission toast, while an unshared camera skips
                    // this check.
                    if (deviceCameraInfo!!.cameraData.isSharedCamera) {
                        if (deviceCameraInfo!!.cameraData.remotePlayPermission != 1) { //共享账号 && 该通道无回放权限直接弹窗提示
                            showToast(R.string.no_playback_permission)
                            return
                        }
                    }
                    ARouter.getInstance().build("/playback/main")
                        .withParcelableArrayList(
                            "com.hikvision.hikconnect.EXTRA_CAMERA_LIST",
                            arrayListOf(
                                deviceCameraInfo!!.toSimpleDeviceCameraPair()
                            )
                        )
                        .navigation(activity)
                }
            }
            1 -> {
                YsLog.log(AppBtnEvent(110031))
                // Skipped when no camera is selected. Otherwise the device info and a one-channel
                // list go to the share service.
                deviceCameraInfo?.run {
                    ARouter.getInstance().navigation(ShareReactService::class.java).gotoShareDevice(
                        activity,
                        deviceCameraInfo!!.deviceInfo,
                        arrayListOf(deviceCameraInfo!!.channel)
                    )
                }
            }
            2 -> {
                YsLog.log(AppBtnEvent(110032))
                // The local value shadows the property and returns early when no camera is
                // selected, so the rest of the branch needs no !!.
                val deviceCameraInfo = deviceCameraInfo ?: return
                // A local device goes to the add-device flow with the flag true; any other device
                // opens the upgrade page with its extended info.
                if (deviceCameraInfo.isLocal) { // 本地设备
                    ARouter.getInstance().navigation(AddModuleNavigateService::class.java)
                        .gotoShareAddDevice(activity, deviceCameraInfo.deviceInfo, true)
                    return
                }
                ARouter.getInstance().navigation(DeviceSettingService::class.java)
                    .openDeviceUpgrade(activity, deviceCameraInfo.deviceInfoEx)
            }
            3 -> {
                YsLog.log(AppBtnEvent(110022))
                // Collects the channel of every camera the parent reports. With no parent, an
                // empty list goes to loadCameraList, and the callback passed here does nothing.
                val livePlayFragment: LivePlayFragment? = getLivePlayFragment()
                val cameraInfos = livePlayFragment?.getCameraInfos()
                val channelList = ArrayList<CameraChannel>()
                cameraInfos?.let {
                    for (info in it) {
                        channelList.add(info.channel)
                    }
                }

                ARouter.getInstance().navigation(CameraListService::class.java)
                    .loadCameraList(activity, channelList) { }
            }

            4 -> {
                YsLog.log(AppBtnEvent(110023))
                // Only asks the activity utils service to refresh the home state.
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                    .refreshHomeState(activity)
            }

        }
    }

    /**
     * Undoes what the more click set up: orientation returns to sensor, full screen ends, and the
     * host refreshes its state.
     */
    private fun onMoreDialogDismissed(di: DialogInterface) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        host?.setFullScreen(false)
        host?.refreshState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the listener here keeps onDeviceChanged from running after the view is gone,
        // where each requireView() call would throw IllegalStateException.
        host?.cameraChangeListeners?.remove(this)
    }

}
