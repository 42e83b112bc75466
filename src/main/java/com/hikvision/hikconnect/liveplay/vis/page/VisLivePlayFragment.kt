package com.hikvision.hikconnect.liveplay.vis.page

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.liveplay.vis.component.scrollhint.page.ScrollHintFragment
import com.hikvision.hikconnect.liveplay.vis.component.title.page.VisTitlePortraitFragment
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.source.LivePlaySource
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import unnamed.DeviceCameraInfo
import unnamed.LayoutIds2
import unnamed.PlayComponent2
import unnamed.PlayController
import unnamed.ScrollPlayRefresher
import unnamed.ViewIds2
import unnamed.VisScrollHintComponent
import unnamed.WindowPlayController

/**
 * The live page of a video intercom device: its cameras of EXTRA_CAMERA_LIST (each known to
 * DeviceManager), one window a page; the user scrolls from camera to camera and the page plays the
 * one shown. Over the windows: the title bar (camera name, index, more menu) and, for several
 * cameras, the scroll hint (VisScrollHintComponent) until the user dismisses it. A tap on a window hides or shows the title.
 */
class VisLivePlayFragment : PlayFragment() {

    companion object {
        const val EXTRA_CAMERA_LIST = "com.hikvision.hikconnect.EXTRA_CAMERA_LIST"
    }

    /** Tells the pages over the windows of the selected window's changes. */
    val playComponent = PlayComponent2(this)

    val mainHandler = Handler(Looper.getMainLooper())

    /** Decides whether the scroll hint shows over the windows. */
    val scrollHintComponent = VisScrollHintComponent(this)

    /** The intercom device the page plays (the first camera's). */
    val deviceInfo: DeviceInfoExt?
        get() = playControllers.firstOrNull()?.getPlaySource()?.getSourceInfo()?.deviceInfo

    fun getCameraCount(): Int = playControllers.size

    fun getCurrentCameraIndex(): Int = maxOf(0, playControllers.indexOf(selectedController))

    private val titleFragment: VisTitlePortraitFragment?
        get() = childFragmentManager.findFragmentById(ViewIds2.vis_title_layout) as? VisTitlePortraitFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds2.vis_live_play_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pairs = arguments?.getParcelableArrayList<SimpleDeviceCameraPair>(EXTRA_CAMERA_LIST) ?: emptyList<SimpleDeviceCameraPair>()
        val sources = pairs.mapNotNull { toCameraInfo(it) }.mapIndexed { i, info ->
            LivePlaySource().apply {
                sourceInfo = info
                index = i
            }
        }
        setPlaySources(sources)
        getPlayLayout()?.let { layout ->
            layout.windowCount = 1
            layout.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            layout.adapter = WindowAdapter()
            layout.addPageChangeListener(ScrollPlayRefresher(this))
        }
        if (titleFragment == null) {
            val transaction = childFragmentManager.beginTransaction().add(ViewIds2.vis_title_layout, VisTitlePortraitFragment())
            if (scrollHintComponent.checkHintVisible()) transaction.add(ViewIds2.vis_scroll_hint_layout, ScrollHintFragment())
            transaction.commitNow()
        }
        selectedController?.let { titleFragment?.setPlayController(PlayController(it)) }
    }

    override fun onStart() {
        super.onStart()
        selectedController?.startPlay(false)
    }

    override fun onStop() {
        playControllers.forEach { it.stopPlay(false) }
        super.onStop()
    }

    /** Plays the camera of the page now shown, stops the one left, and tells the pages over the windows. */
    fun updatePlayLayout() {
        val layout = getPlayLayout() ?: return
        val controller = playControllers.getOrNull(layout.pageIndex) ?: return
        val old = selectedController
        if (controller === old) return
        old?.stopPlay(false)
        selectController(controller)
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) controller.startPlay(false)
        playComponent.notifyPlaySourceChanged(old?.getPlaySource(), controller.getPlaySource())
        titleFragment?.setPlayController(PlayController(controller))
    }

    private fun toCameraInfo(pair: SimpleDeviceCameraPair): DeviceCameraInfo? {
        val serial = pair.deviceSerial ?: return null
        val device = DeviceManager.getDevice(serial).local() as DeviceInfoExt? ?: return null
        val camera = DeviceManager.getCamera(serial, pair.channelNo).local() as CameraInfoExt? ?: return null
        return DeviceCameraInfo(device, camera)
    }

    /** One window a camera, filling the page; its view is where the camera's picture is drawn. */
    private inner class WindowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = playControllers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val window = FrameLayout(parent.context)
            window.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setOnClickListener { setControlsShown(!controlsShown) }
            return object : RecyclerView.ViewHolder(window) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (playControllers.getOrNull(position) as? WindowPlayController)?.displayView = holder.itemView
        }
    }
}
