/*
 * Turns each kind of live-play request into a list of SimpleDeviceCameraPair and passes it to
 * open, which picks the screen and sends the list as EXTRA_CAMERA_LIST. Playback requests go to
 * their ARouter path instead. The companion list is the only state: MainLivePlayActivity adds
 * itself through onScreenOpened, and closeLive finishes and forgets every screen on it. The query
 * methods read the cameraInfoList of a MainLivePlayFragment and treat any other fragment as
 * playing nothing.
 */
package com.hikvision.hikconnect.liveplay.main.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayActivity
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayActivity
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.ys.devicemgr.DeviceManager
import unnamed.CameraChannel
import unnamed.DeviceInfo3
import java.lang.ref.WeakReference

/**
 * The live play service: opens the main live screen (MainLivePlayActivity) on the cameras asked
 * for, tells what a live page plays, and closes the live screens. A playback request goes to the
 * playback screen (/playback/main) with the same camera list.
 */
@Route(path = "/liveplay/service")
class LivePlayServiceImpl : LivePlayService {

    /**
     * Lives in the companion, so every instance of the service and every screen share one list.
     * Weak references let a finished screen be collected even if it never leaves the list.
     */
    companion object {
        /** The live screens opened by this service and not yet closed. */
        private val openScreens = ArrayList<WeakReference<Activity>>()

        @JvmStatic
        fun onScreenOpened(activity: Activity) {
            // Dropping cleared entries and the same activity first keeps the list free of
            // duplicates and dead references; for example [A, cleared, B] with A opened again
            // becomes [B, A].
            openScreens.removeAll { it.get() == null || it.get() === activity }
            openScreens.add(WeakReference(activity))
        }
    }

    override fun init(context: Context?) {}

    /** Opens the live screen of [cameras]: the video intercom screen when they are all of intercom devices, else the main one. */
    private fun open(context: Context, cameras: ArrayList<SimpleDeviceCameraPair>) {
        // The emptiness check is needed because all() is true on an empty list, which would
        // otherwise send openLiveHome to the intercom screen.
        val screen = if (cameras.isNotEmpty() && cameras.all { isIntercom(it) }) VisLivePlayActivity::class.java else MainLivePlayActivity::class.java
        val intent = Intent(context, screen)
            .putParcelableArrayListExtra(MainLivePlayFragment.EXTRA_CAMERA_LIST, cameras)
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun isIntercom(camera: SimpleDeviceCameraPair): Boolean {
        // A camera with no serial, or whose device is not in DeviceManager's local store, counts
        // as not intercom, so one such camera sends the whole list to the main screen.
        val device = camera.deviceSerial?.let { DeviceManager.getDevice(it).local() as DeviceInfoExt? } ?: return false
        return DeviceModelGroup.VIS.isBelong(device.deviceModel)
    }

    private fun pair(camera: CameraChannel): SimpleDeviceCameraPair = SimpleDeviceCameraPair(camera.deviceSerial, camera.channelNo)

    /** The cameras [cameras] starting at [index] (those before it follow at the end). */
    private fun fromIndex(cameras: List<CameraChannel>, index: Int): ArrayList<SimpleDeviceCameraPair> {
        // The start is clamped into the list, then the list is rotated: 5 cameras with index 2
        // give c2, c3, c4, c0, c1; index 9 becomes 4 and -1 becomes 0. An empty list gives an
        // empty result.
        val start = index.coerceIn(0, maxOf(0, cameras.size - 1))
        return (cameras.drop(start) + cameras.take(start)).mapTo(ArrayList()) { pair(it) }
    }

    override fun openLivePlay(fragment: Fragment, channelType: ArrayList<SimpleDeviceCameraPair>) {
        open(fragment.requireContext(), channelType)
    }

    /**
     * Matches on the device serial only, so any channel of the device counts as live.
     */
    override fun isCameraLive(playBar: Fragment, deviceInfo: DeviceInfo3): Boolean =
        (playBar as? MainLivePlayFragment)?.cameraInfoList?.any { it.deviceSerial == deviceInfo.deviceSerial } == true

    override fun openLiveHome(context: Context) {
        // With an empty list the main screen opens and its page shows no window.
        open(context, ArrayList())
    }

    override fun isPlayingCamera(playBar: Fragment, deviceInfo: SimpleDeviceCameraPair): Boolean =
        (playBar as? MainLivePlayFragment)?.cameraInfoList?.any {
            it.deviceSerial == deviceInfo.deviceSerial && it.channelNo == deviceInfo.channelNo
        } == true

    override fun closeLive() {
        // Only screens still alive are finished; clearing also drops cleared references. A screen
        // opened later registers again.
        openScreens.mapNotNull { it.get() }.forEach { it.finish() }
        openScreens.clear()
    }

    /**
     * cameraId is passed as the device serial and deviceInfo as the channel number.
     */
    override fun openLiveView(context: Context, cameraId: String, deviceInfo: Int) {
        open(context, arrayListOf(SimpleDeviceCameraPair(cameraId, deviceInfo)))
    }

    /** Plays the cameras of the device, from its camera at [selectedIndex] on. */
    override fun playLiveSingle(context: Context, deviceInfo: DeviceInfo3, arg: Boolean, selectedIndex: Int) {
        // The device's cameras are sorted by channel and rotated like fromIndex: channels 1, 2, 3
        // with selectedIndex 1 give 2, 3, 1. If DeviceManager knows no camera of the device, the
        // list is empty and the page shows no window.
        val cameras = DeviceManager.getCamera().filter { it.deviceSerial == deviceInfo.deviceSerial }.sortedBy { it.channelNo }
        val start = selectedIndex.coerceIn(0, maxOf(0, cameras.size - 1))
        open(context, (cameras.drop(start) + cameras.take(start)).mapTo(ArrayList()) { SimpleDeviceCameraPair(it.deviceSerial, it.channelNo) })
    }

    override fun playLiveDevice(context: Context, deviceInfo: CameraChannel, flag: Boolean) {
        open(context, arrayListOf(pair(deviceInfo)))
    }

    override fun playLiveAt(context: Context, cameraChannel: CameraChannel, list: List<CameraChannel?>?, flag: Boolean, index: Int) {
        // A null list, or one that is empty once nulls are dropped, falls back to cameraChannel
        // alone, and index then applies to that one-camera list.
        val cameras = list?.filterNotNull()?.takeIf { it.isNotEmpty() } ?: listOf(cameraChannel)
        open(context, fromIndex(cameras, index))
    }

    override fun startLivePlay(context: Context, option: ArrayList<SimpleDeviceCameraPair>, isPlayback: Boolean, wesureDownloadFlag: Int) {
        if (isPlayback) {
            ARouter.getInstance().build("/playback/main")
                .withParcelableArrayList(MainLivePlayFragment.EXTRA_CAMERA_LIST, option)
                .navigation(context)
        } else {
            open(context, option)
        }
    }

    override fun openLiveMulti(context: Context, cameraList: List<CameraChannel>, textOnly: Boolean, index: Int) {
        open(context, fromIndex(cameraList, index))
    }

    /**
     * For any other fragment selectList comes back unchanged; for the main page its own cameras,
     * in window order, are returned instead.
     */
    override fun getSelectedCameras(playBar: Fragment, selectList: ArrayList<SimpleDeviceCameraPair>): List<SimpleDeviceCameraPair> {
        val page = playBar as? MainLivePlayFragment ?: return selectList
        return page.cameraInfoList.map { SimpleDeviceCameraPair(it.deviceSerial, it.channelNo) }
    }

    /**
     * Plays back one camera by sending a one-element camera list to the playback screen.
     */
    override fun startLivePlayback(context: Context, deviceSerial: String, channelNo: Int, arg: Int, flag: Boolean) {
        ARouter.getInstance().build("/playback/main")
            .withParcelableArrayList(
                MainLivePlayFragment.EXTRA_CAMERA_LIST,
                arrayListOf(SimpleDeviceCameraPair(deviceSerial, channelNo))
            )
            .navigation(context)
    }

    override fun getLiveFragment(deviceSerial: String, channelNo: Int): Fragment =
        getLiveFragmentForCameras(arrayListOf(SimpleDeviceCameraPair(deviceSerial, channelNo)))

    override fun getLiveFragmentForCameras(cameras: ArrayList<SimpleDeviceCameraPair>): Fragment =
        MainLivePlayFragment().apply {
            // The page reads this list from its arguments when its view is created, so the
            // fragment must be added before it shows any window.
            arguments = Bundle().apply { putParcelableArrayList(MainLivePlayFragment.EXTRA_CAMERA_LIST, cameras) }
        }
}
