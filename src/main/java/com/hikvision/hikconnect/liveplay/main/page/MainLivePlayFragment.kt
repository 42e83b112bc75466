package com.hikvision.hikconnect.liveplay.main.page

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.page.LivePlayAdapter
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.base.page.WindowModeLayoutManager
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import unnamed.TabPresenter
import unnamed.CameraInfo2
import unnamed.R

/**
 * The main live page: the cameras of EXTRA_CAMERA_LIST (each known to DeviceManager) in a grid of
 * windows, the page's components (MainLiveComponentManager) and their buttons in the operation
 * bar. Cameras not known are left out; with none the page shows no window.
 */
class MainLivePlayFragment : LivePlayFragment() {

    companion object {
        const val EXTRA_CAMERA_LIST = "com.hikvision.hikconnect.EXTRA_CAMERA_LIST"

        /** Stops the windows before the page takes another camera list. */
        @JvmStatic
        fun prepareCameraChange(fragment: MainLivePlayFragment) {
            fragment.stopPlay()
        }

        /** The page's handler on the UI thread. */
        @JvmStatic
        fun getUiHandler(fragment: MainLivePlayFragment): Handler = fragment.handler
    }

    /** Whether a window of the page is being dragged (LivePlayDragListener). */
    var isChildDragging = false
        private set

    /** The cameras the page plays, in window order. */
    val cameraInfoList = ArrayList<CameraInfo2>()

    /** Whether the page plays cameras shared with the user (all of them). */
    val isShared: Boolean
        get() = cameraInfoList.isNotEmpty() && cameraInfoList.all { it.cameraInfo.cameraInfoExt?.isSharing == true }

    /** The camera picker shown over the windows (camera_list_layout) from the title bar, or null. */
    var cameraPickerFragment: Fragment? = null

    var componentManager: MainLiveComponentManager? = null
        private set

    override val windowDefaultMode: WindowMode
        get() = if (pairs().size > 1) WindowMode.FOUR else WindowMode.ONE

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.main_live_play_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = MainLiveComponentManager(this)
        componentManager = manager
        addComponentManager(manager)
        setLayoutManger(WindowModeLayoutManager(requireContext()), LivePlayAdapter(requireContext()))
        val bar = view.findViewById<LinearLayout>(R.id.ll_operate_button_container)
        manager.operations.forEachIndexed { index: Int, operation: TabPresenter ->
            bar.addView(operation.getView(requireContext(), index))
        }
        updateCameraList(pairs(), true)
    }

    override fun onStart() {
        super.onStart()
        startPlay(false)
    }

    override fun onStop() {
        stopPlay()
        super.onStop()
    }

    private fun pairs(): List<SimpleDeviceCameraPair> =
        arguments?.getParcelableArrayList<SimpleDeviceCameraPair>(EXTRA_CAMERA_LIST) ?: emptyList()

    /** Plays [pairs] (the known ones) in place of the cameras shown; [initial] on the first showing. */
    fun updateCameraList(pairs: List<SimpleDeviceCameraPair>, initial: Boolean) {
        val cameras = pairs.mapNotNull { toCameraInfo(it) }
        if (!initial) {
            groupView.playViews.forEach { view -> groupView.removeView(view) }
        }
        cameraInfoList.clear()
        cameraInfoList.addAll(cameras)
        showPlayWindow(cameras)
        if (!initial && isStarted()) startPlay(true)
    }

    fun onChildDragStart() {
        isChildDragging = true
    }

    fun onChildDragEnd() {
        isChildDragging = false
    }

    /** While the pages of windows scroll ([scrolling]), no window can be dragged. */
    fun updateScrollState(scrolling: Boolean) {
        groupView.canDragChild = !scrolling
    }

    /** The operation bar's buttons are brought up to date for the page shown. */
    fun updatePageState() {
        componentManager?.operations?.forEach { it.refreshViews() }
    }

    private fun isStarted(): Boolean = lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)

    private fun toCameraInfo(pair: SimpleDeviceCameraPair): CameraInfo2? {
        val serial = pair.deviceSerial ?: return null
        val device = DeviceManager.getDevice(serial).local() as DeviceInfoExt? ?: return null
        val camera = DeviceManager.getCamera(serial, pair.channelNo).local() as CameraInfoExt? ?: return null
        val cameraInfo = camera.cameraInfoEx
        cameraInfo.status = if (device.deviceInfoEx.isOnline) 1 else 2
        return CameraInfo2.create(device.deviceInfoEx, cameraInfo)
    }
}
