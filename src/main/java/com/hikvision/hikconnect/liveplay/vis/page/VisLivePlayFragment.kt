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
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.playui.common.source.PlaySource
import unnamed.DeviceCameraInfo
import unnamed.IntercomComponent2
import unnamed.PlayComponentGroup
import unnamed.PlayController2
import unnamed.PlayStateHolder
import unnamed.VisOperateComponent
import unnamed.VisUnlockComponent
import unnamed.PlayComponent2
import unnamed.PlayController
import unnamed.ScrollPlayRefresher
import unnamed.VisScrollHintComponent
import unnamed.WindowPlayController
import unnamed.R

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

    /** The main operate bar under the windows (the door unlock of the window shown). */
    val operateComponent = VisOperateComponent(this)

    private var operateView: ComponentPlayView? = null

    /** Decides whether the scroll hint shows over the windows. */
    val scrollHintComponent = VisScrollHintComponent(this)

    /** The intercom device the page plays (the first camera's). */
    val deviceInfo: DeviceInfoExt?
        get() = playControllers.firstOrNull()?.getPlaySource()?.getSourceInfo()?.deviceInfo

    fun getCameraCount(): Int = playControllers.size

    fun getCurrentCameraIndex(): Int = maxOf(0, playControllers.indexOf(selectedController))

    private val titleFragment: VisTitlePortraitFragment?
        get() = childFragmentManager.findFragmentById(R.id.vis_title_layout) as? VisTitlePortraitFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.vis_live_play_fragment, container, false)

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
            val transaction = childFragmentManager.beginTransaction().add(R.id.vis_title_layout, VisTitlePortraitFragment())
            if (scrollHintComponent.checkHintVisible()) transaction.add(R.id.vis_scroll_hint_layout, ScrollHintFragment())
            transaction.commitNow()
        }
        selectedController?.let { titleFragment?.setPlayController(PlayController(it)) }
        selectedController?.let { bindOperateView(it) }
    }

    /** A window with its components' controllers (intercom, unlock, operate bar) joined by its component group. */
    override fun createPlayController(source: PlaySource): PlayController2 {
        val window = super.createPlayController(source) as WindowPlayController
        window.putComponentController(ComponentKey.INTERCOM, IntercomComponent2(window))
        window.putComponentController(ComponentKey.VIS_UNLOCK, VisUnlockComponent(window))
        window.putComponentController(ComponentKey.VIS_OPERATE_MAIN, operateComponent.createPlayController(window, false))
        PlayComponentGroup(window).initComponents()
        return window
    }

    /** Shows the operate bar of the window [controller] and makes its camera the one played now. */
    private fun bindOperateView(controller: PlayController2) {
        PlayStateHolder.camera = controller.getPlaySource()?.getSourceInfo()?.toCameraInfo2()
        val view = operateView ?: operateComponent.createPortraitView(requireContext()).also {
            operateView = it
            requireView().findViewById<FrameLayout>(R.id.vis_operate_layout).addView(it)
        }
        view.bind(controller.getComponentController(ComponentKey.VIS_OPERATE_MAIN), controller.getPlaySource())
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
        bindOperateView(controller)
    }

    override fun onDestroyView() {
        PlayStateHolder.camera = null
        operateView = null
        super.onDestroyView()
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
