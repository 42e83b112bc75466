/*
 * Keeps per-window overlay views for the live play page. componentViewMap maps each play window to
 * its overlay, or null while hidden; controllerMap maps each window to its play component;
 * cameraStateMap records which cameras have overlays shown. The display type from onStart decides
 * whether showCamera, hideCamera and isCameraShown act on one camera, several cameras or all
 * windows. selectCamera finds the component of the window showing a camera and passes it to
 * setSelectedController, and both notify their listener lists with the old and new values.
 */
package unnamed

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.LivePlayLayout
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.common.ComponentKey

/**
 * 直播组件容器
 */
abstract class LivePlayComponentManager(private val fragment: Fragment) {

    /**
     * Uses the base class name, so every subclass logs under the same tag.
     */
    companion object {
        val TAG: String = LivePlayComponentManager::class.java.simpleName
    }

    /**
     * 组件列表
     */
    lateinit var components: List<LivePlayComponentManager>

    @JvmField
    protected var handler : Handler = Handler(Looper.getMainLooper())

    /**
     * A null key holds the all-windows (UNITY) state. True means shown, and false or no entry
     * means not shown.
     */
    @JvmField
    protected var cameraStateMap = HashMap<CameraInfo2?, Boolean>()

    /**
     * Only windows that are already keys here are visited by showCamera and hideCamera. A null
     * value means the window's overlay is hidden.
     */
    @JvmField
    protected var componentViewMap = HashMap<LivePlayView, ComponentPlayView?>()

    /**
     * showPlayView hands the overlay its window's component from here, and selectCamera searches
     * this map.
     */
    @JvmField
    protected var controllerMap = HashMap<LivePlayView, LivePlayComponent>()

    @JvmField
    var selectedCameraInfo: CameraInfo2? = null

    @JvmField
    var selectedController: LivePlayComponent? = null

    private var enabled = true

    private var windowMode = WindowMode.ONE

    @JvmField
    val cameraChangeListeners = ArrayList<CameraChangeListener>()

    @JvmField
    val controllerListeners = ArrayList<ControllerChangeListener<LivePlayComponent>>()

    private var pendingRunnable: Runnable? = null

    /**
     * Queried at the start of every showCamera, hideCamera and isCameraShown call, so the display
     * type may differ between calls.
     */
    protected abstract fun onStart() : DisplayType

    /**
     * Returning null makes showPlayView do nothing for that window.
     */
    protected abstract fun createComponentView(livePlayView: LivePlayView): ComponentPlayView?

    protected abstract fun isHardDecode(): Boolean

    protected abstract fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent

    /**
     * findComponent matches components by this key.
     */
    abstract fun isPlaying(): ComponentKey?

    /** The context of the page the components are on. */
    val context: android.content.Context
        get() = fragment.requireContext()

    /**
     * 是否为横屏
     */
    fun isLandscape(): Boolean {
        var ret = false
        // Stays false when the fragment has no activity, so isLandscape and isPortrait can both be
        // false.
        isSupported().activity?.resources?.configuration?.let {
            ret = it.orientation == Configuration.ORIENTATION_LANDSCAPE
        }
        return ret
    }

    /**
     * 是否为竖屏
     */
    fun isPortrait(): Boolean {
        var ret = false
        isSupported().activity?.resources?.configuration?.let {
            ret = it.orientation == Configuration.ORIENTATION_PORTRAIT
        }
        return ret
    }

    /**
     * 添加摄像头的监听
     */
    fun addCameraChangeListener(cameraChangeListener: CameraChangeListener) {
        cameraChangeListeners.add(cameraChangeListener)
    }

    /**
     * 添加资源的监听
     */
    fun addControllerListener(controllerListener: ControllerChangeListener<LivePlayComponent>) {
        controllerListeners.add(controllerListener)
    }

    /**
     * 展示播放视图
     */
    fun showCamera(cameraInfo: CameraInfo2?) {
        // In SINGLE mode, only windows showing this camera keep an overlay. For example, window A
        // shows cam1 with an overlay and B shows cam2 without one: showCamera(cam2) hides A's
        // overlay, adds one to B and leaves the state as {cam2: true}.
        val type = onStart()
        when (type) {
            DisplayType.SINGLE -> {
                // Forgets every other camera's shown flag, because SINGLE mode allows one shown
                // camera.
                cameraStateMap.clear()
                for ((playView, componentView) in componentViewMap) {
                    if (cameraInfo != null && cameraInfo == playView.deviceCameraInfo) {
                        if (componentView == null) {
                            showPlayView(playView)
                        }
                    } else {
                        // When cameraInfo is null, windows whose camera is also null keep their
                        // overlay.
                        if (cameraInfo != playView.deviceCameraInfo) {
                            if (componentView != null) {
                                hidePlayView(playView, componentView)
                            }
                        }
                    }
                }
                if (cameraInfo != null) {
                    cameraStateMap[cameraInfo] = true
                }
            }
            DisplayType.MULTIPLE -> {
                // Only the first matching window without an overlay gets one, and the flags of
                // other cameras are kept.
                for ((playView, componentView) in componentViewMap) {
                    if (cameraInfo != null && cameraInfo == playView.deviceCameraInfo && componentView == null) {
                        showPlayView(playView)
                        break
                    }
                }
                if (cameraInfo != null) {
                    cameraStateMap[cameraInfo] = true
                }
            }
            DisplayType.UNITY -> {
                // Every window without an overlay gets one, whatever its camera shows.
                for ((playView, componentView) in componentViewMap) {
                    if (componentView == null) {
                        showPlayView(playView)
                    }
                }
                cameraStateMap[null] = true
            }
        }
    }

    /**
     * 隐藏播放视图
     */
    fun hideCamera(cameraInfo: CameraInfo2?) {
        // In SINGLE and MULTIPLE modes, the break hides at most one window per call. The camera's
        // flag turns false even when nothing was hidden.
        val type = onStart()
        if (type == DisplayType.SINGLE || type == DisplayType.MULTIPLE) {
            for ((playView, componentView) in componentViewMap) {
                if (cameraInfo != null && cameraInfo == playView.deviceCameraInfo && componentView != null) {
                    hidePlayView(playView, componentView)
                    break
                }
            }
            if (cameraInfo != null) {
                cameraStateMap[cameraInfo] = false
            }
        } else if (type == DisplayType.UNITY) {
            for ((key, value) in componentViewMap) {
                if (value != null) {
                    hidePlayView(key, value)
                }
            }
            cameraStateMap[null] = false
        }
    }

    /**
     * 是否正在展示摄像头
     */
    fun isCameraShown(cameraInfo: CameraInfo2?): Boolean {
        // Cameras with no entry count as not shown. A null camera is only meaningful in UNITY
        // mode.
        val type = onStart()
        return when (type) {
            DisplayType.UNITY -> {
                cameraStateMap[null] ?: false
            }
            else -> {
                cameraInfo != null && cameraStateMap[cameraInfo] == true
            }
        }
    }

    /**
     * 选择摄像头
     */
    fun selectCamera(cameraInfo: CameraInfo2?) {
        // Compares by reference, so an equal but distinct CameraInfo2 object still counts as a
        // change and listeners are called.
        if (selectedCameraInfo !== cameraInfo) {
            val lastCameraInfo = selectedCameraInfo
            selectedCameraInfo = cameraInfo
            var livePlayComponent: LivePlayComponent? = null
            // A null camera, or one no window shows, leaves the component null and so clears the
            // selection.
            cameraInfo?.let {
                for ((playView, component) in controllerMap) {
                    if (it == playView.deviceCameraInfo) {
                        livePlayComponent = component
                        break
                    }
                }
            }
            // Controller listeners are told first, so camera listeners already see the new
            // selectedController.
            setSelectedController(livePlayComponent)
            for (cameraChangeListener in cameraChangeListeners) {
                cameraChangeListener.onDeviceChanged(
                    lastCameraInfo,
                    cameraInfo
                )
            }
        }
    }

    /**
     * 校验资源是否为空
     */
    protected open fun verifyControllers() {
        val controllers: Collection<LivePlayComponent>? = controllerMap.values
        controllers?.let {
            for (livePlayController in it) {
                if (livePlayController == null) {
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * 停止所有资源
     */
    protected open fun releaseControllers() {
        // Stops each component but keeps its map entry.
        val controllers: Collection<LivePlayComponent> = controllerMap.values
        for (livePlayController in controllers) {
            livePlayController.onStop()
        }
    }

    /**
     * 展示播放视图
     */
    private fun showPlayView(livePlayView: LivePlayView) {
        // Creates the overlay, links it to this manager and the window's component, and records it
        // before inserting it into the window by layer.
        val componentView = createComponentView(livePlayView)
        componentView?.let {
            AppLogger.debugLazy(TAG) { "displayPlayViewInternal $livePlayView $this" }
            componentView.component = this
            componentView.controller = controllerMap[livePlayView]
            // Recorded before insertion, so the window counts as shown even if the loop below adds
            // nothing.
            componentViewMap[livePlayView] = it
            // Walks down from the topmost child and inserts just above the first child that is not
            // an overlay or has a layer level no higher. Example: for children [video, L1, L3], a
            // new L2 skips L3, stops at L1 and goes in at index 2, giving [video, L1, L2, L3].
            // With no children, the view is never added.
            var index = livePlayView.childCount - 1
            LOOP@while (index >= 0) {
                val child = livePlayView.getChildAt(index)
                when {
                    (child is ComponentPlayView) && (child.layerLevel <= it.layerLevel) -> {
                        livePlayView.addView(it, index + 1)
                        break@LOOP
                    }
                    child !is ComponentPlayView -> {
                        livePlayView.addView(it, index + 1)
                        break@LOOP
                    }
                    // If the bottom child is an overlay with a higher level, the loop ends without
                    // adding the view.
                    index == 0 -> {
                        break@LOOP
                    }
                }
                index--
            }
            componentView.onDetachedFromView()
        }
    }

    /**
     * 隐藏播放视图
     */
    private fun hidePlayView(livePlayView: LivePlayView, componentView: ComponentPlayView?) {
        // A null view does nothing. The key is kept with a null value, so the window can be shown
        // again.
        componentView?.let {
            AppLogger.debugLazy(TAG) { "hidePlayViewInternal $livePlayView $this" }
            it.onAttachedToView()
            livePlayView.removeView(it)
            componentView.controller = null
            componentViewMap[livePlayView] = null
        }
    }

    /**
     * 移除资源
     */
    fun removePlayView(livePlayView: LivePlayView) {
        // The key is removed after hiding, so later showCamera calls skip this window. Listeners
        // are told before the component is reset and detached from its play controller.
        hidePlayView(livePlayView, componentViewMap[livePlayView])
        componentViewMap.remove(livePlayView)
        controllerMap.remove(livePlayView)?.let { controller ->
            AppLogger.debugLazy(TAG) { "remove controller $livePlayView $this" }
            for (livePlayControllerListener in controllerListeners) {
                livePlayControllerListener.onControllerRemoved(controller)
            }
            controller.reset()
            controller.livePlayController.removeController(controller)
        }
    }

    /**
     * 设置选中的资源
     */
    fun setSelectedController(controller: LivePlayComponent?) {
        // Uses equals, unlike selectCamera's reference check, and calls listeners only on a
        // change.
        if (selectedController != controller) {
            val lastSelectedController = selectedController
            selectedController = controller
            for (controllerChangeListener in controllerListeners) {
                controllerChangeListener.onSelectedControllerChanged(
                    lastSelectedController,
                    controller
                )
            }
        }
    }

    /**
     * 获取可视的资源集合
     */
    fun <T: LivePlayComponent>getVisibleControllers(): MutableList<T> {
        // The cast to T is unchecked, so a wrong T fails only where the caller reads an element.
        val controllers = ArrayList<T>()
        for ((livePlayView, controller) in controllerMap) {
            if (livePlayView.isDisplayed) {
                controllers.add(controller as T)
            }
        }
        return controllers
    }

    /**
     * 按key获取组件
     */
    fun <T : LivePlayComponentManager> findComponent(key: ComponentKey): T? {
        // components must be assigned before this call, or the lateinit access throws. The first
        // component whose key matches wins.
        for (component in components) {
            if (component.isPlaying() == key) {
                return component as T
            }
        }
        return null
    }

    /**
     * 启用Page内部机制
     */
    open fun setEnabled(enabled: Boolean) {
        this@LivePlayComponentManager.enabled = enabled
    }

    /**
     * 宫格模式变化回调
     * 设置Page內部机制
     */
    open fun setWindowMode(windowMode: WindowMode) {
        this.windowMode = windowMode
    }

    /**
     * 窗口模式
     */
    open fun getWindowMode() = windowMode

    /**
     * 所在页码变化时回调
     */
    open fun onPageChanged(pageIndex: Int) {}


    /**
     * 摄像头变化监听
     */
    interface CameraChangeListener {
        /**
         * 选中摄像头变化
         */
        fun onDeviceChanged(lastCameraInfo: CameraInfo2?, cameraInfo: CameraInfo2?)
    }

    /**
     * 资源实例的变化监听
     * @param <T> [LivePlayComponent]
     */
    interface ControllerChangeListener<T : LivePlayComponent> {
        /**
         * 选中变化
         */
        fun onSelectedControllerChanged(lastController: T?, controller: T?) {}

        /**
         * 添加
         */
        fun onControllerAdded(controller: T) {}

        /**
         * 移除
         */
        fun onControllerRemoved(controller: T) {}

        /**
         * 释放
         */
        fun onControllerReleased(controller: T) {}
    }

    /**
     * 获取所属Fragment
     */
    open fun isSupported() : Fragment {
        // isLandscape, isPortrait and getLivePlayLayout all reach the host through this method, so
        // an override changes it for all of them.
        return fragment
    }

    /** The fragment (the live page) this component belongs to. */
    fun getFragment(): Fragment = fragment

    /** The page (fragment) that hosts this component. */
    fun getHostFragment(): Fragment = fragment

    /**
     * 获取所属Fragment的视图
     */
    open fun getLivePlayLayout(): LivePlayLayout {
        // The host must be a LivePlayFragment whose view contains live_play_layout. A missing view
        // or layout makes the cast throw.
        val fragment = isSupported() as LivePlayFragment
        val view: View? = fragment.view?.findViewById(R.id.live_play_layout)
        return view as LivePlayLayout
    }
}
