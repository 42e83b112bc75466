package com.hikvision.hikconnect.liveplay.base.page

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.sdk.main.RootFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.AxiomToastTarget
import unnamed.CameraInfo2
import unnamed.ComponentPage
import unnamed.LivePlayComponentManager
import unnamed.LivePlayComponentRegistry
import unnamed.LivePlayController
import unnamed.R

/**
 * Base of the live pages: the content view with its group of play windows (id live_play_layout),
 * one window and LivePlayController per camera, the page's component container (whose pages that
 * show from the start are shown with the windows), and start/stop of the play. A subclass with @Subscribe methods gets EventBus events while the page is started.
 */
open class LivePlayFragment : RootFragment(), AxiomToastTarget {

    val handler: Handler = Handler(Looper.getMainLooper())

    lateinit var groupView: LivePlayLayout

    /** The page's component container; its components list holds the page's live components. */
    var mComponentManager: LivePlayComponentManager? = null
        private set

    var windowMode: WindowMode = WindowMode.ONE
        private set

    var playMode: Int = 0
        private set

    open val windowDefaultMode: WindowMode
        get() = WindowMode.ONE

    private val controllers = ArrayList<LivePlayController>()

    open fun getDefaultPlayMode(): Int = 0

    open fun onPlayModeChanged(playMode: Int) {
        this.playMode = playMode
    }

    open fun onMapChanged(windowMap: WindowMode) {
        windowMode = windowMap
        groupView.layoutManager?.windowMode = windowMap
        mComponentManager?.let { manager -> allManagers(manager).forEach { it.setWindowMode(windowMap) } }
    }

    open fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? =
        null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val parent = container ?: FrameLayout(inflater.context)
        return onCreateContentView(inflater, parent, savedInstanceState)
            ?: LivePlayLayout(inflater.context).apply { id = R.id.live_play_layout }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        groupView = view.findViewById(R.id.live_play_layout)
        windowMode = windowDefaultMode
        playMode = getDefaultPlayMode()
    }

    fun addComponentManager(manager: LivePlayComponentManager) {
        mComponentManager = manager
    }

    fun setLayoutManger(layoutManager: WindowModeLayoutManager, adapter: LivePlayAdapter) {
        layoutManager.windowMode = windowMode
        groupView.adapter = adapter
        groupView.layoutManager = layoutManager
    }

    /** Whether the windows fill the group's height (full screen) instead of keeping their ratio. */
    fun windowRatio(fillParent: Boolean) {
        groupView.layoutManager?.fillParent = fillParent
        groupView.requestLayout()
    }

    /** Lays the windows out again, filling the group's height when [fillParent] (see windowRatio). */
    open fun refreshLayout(fillParent: Boolean) = windowRatio(fillParent)

    /**
     * Shows one window per camera (up to the window mode's count), joins each window to the page's
     * components and selects the first camera.
     */
    open fun showPlayWindow(cameraList: List<CameraInfo2>) {
        val adapter = groupView.adapter ?: LivePlayAdapter(requireContext()).also { groupView.adapter = it }
        val managers = mComponentManager?.let { allManagers(it) } ?: emptyList()
        for (camera in cameraList.take(windowMode.windowCount)) {
            val playView = adapter.createPlayView()
            playView.deviceCameraInfo = camera
            val controller = LivePlayController(this, playView, camera)
            playView.controller = controller
            playView.setOnClickListener { selectWindow(camera) }
            groupView.addView(playView)
            controllers.add(controller)
            managers.forEach { LivePlayComponentRegistry.addPlayView(it, playView, controller) }
        }
        val first = cameraList.firstOrNull()
        managers.forEach {
            it.selectCamera(first)
            it.showCamera(first)
        }
        markSelected(first)
        managers.filterIsInstance<ComponentPage>().filter { it.showOnStart }.forEach { it.show() }
    }

    /**
     * The window of [camera] (a tap on it) becomes the selected one: the components follow it (their
     * controller, the title), and a component shown on the old window is shown on it.
     */
    open fun selectWindow(camera: CameraInfo2) {
        val managers = mComponentManager?.let { allManagers(it) } ?: return
        for (manager in managers) {
            val shown = manager.isCameraShown(manager.selectedCameraInfo)
            manager.selectCamera(camera)
            if (shown) manager.showCamera(camera)
        }
        markSelected(camera)
    }

    private fun markSelected(camera: CameraInfo2?) {
        groupView.playViews.forEach { it.isSelected = camera != null && it.deviceCameraInfo == camera }
    }

    /** The components' views over the windows are made for the orientation: a rotation makes them again. */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val managers = mComponentManager?.let { allManagers(it) } ?: return
        for (manager in managers) {
            val camera = manager.selectedCameraInfo
            if (manager.isCameraShown(camera)) {
                manager.hideCamera(camera)
                manager.showCamera(camera)
            }
        }
    }

    val playControllers: List<LivePlayController>
        get() = controllers

    /** The cameras of the page's windows, in window order. */
    fun getCameraInfos(): List<CameraInfo2> = groupView.playViews.mapNotNull { it.deviceCameraInfo }

    /** Starts the play of every window (again, when [restart] is set, after a stop). */
    open fun startPlay(restart: Boolean) {
        controllers.forEach {
            if (restart || it.playState == LivePlayController.STATE_IDLE) it.startPlay()
        }
    }

    open fun stopPlay() {
        controllers.forEach { it.stopPlay() }
    }

    override fun onStart() {
        super.onStart()
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }

    override fun onDestroyView() {
        stopPlay()
        mComponentManager?.let { manager ->
            val managers = allManagers(manager)
            groupView.playViews.forEach { view: LivePlayView -> managers.forEach { it.removePlayView(view) } }
        }
        controllers.clear()
        super.onDestroyView()
    }

    private fun allManagers(manager: LivePlayComponentManager): List<LivePlayComponentManager> {
        val list = ArrayList<LivePlayComponentManager>()
        list.add(manager)
        runCatching { manager.components }.getOrNull()?.forEach { if (it !== manager) list.add(it) }
        return list
    }

    private fun hasSubscribers(): Boolean =
        javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }
}
