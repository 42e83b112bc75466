package unnamed

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

/**
 * A live component of the ring (call) page with one controller, made for the page's window when
 * the window's play is bound ([bindController]) and released with it ([releaseController]); the
 * controller listeners hear both. It shows no control in the page's bar.
 */
abstract class RingLiveComponentBase(val fragment: RingLivePlayFragment) {

    private val controllerListeners = ArrayList<LivePlayComponentManager.ControllerChangeListener<LivePlayComponent>>()

    /** The controller of the page's window, or null while no window is bound. */
    var controller: LivePlayComponent? = null
        private set

    fun addControllerListener(listener: LivePlayComponentManager.ControllerChangeListener<LivePlayComponent>) {
        controllerListeners.add(listener)
    }

    abstract fun createController(livePlayController: LivePlayController, isPrimary: Boolean): LivePlayComponent

    open fun getDisplayType(): DisplayType = DisplayType.UNITY

    open fun selectCamera(cameraDeviceInfo: CameraDeviceInfo?) {}

    /** The component's control in the page's bar: none. */
    open fun getControlView(): RingPresenterBase? = null

    /** Makes the controller of the window [livePlayController] plays (the old one is released first). */
    fun bindController(livePlayController: LivePlayController) {
        releaseController()
        val created = createController(livePlayController, true)
        controller = created
        controllerListeners.forEach { it.onControllerAdded(created) }
    }

    fun releaseController() {
        val old = controller ?: return
        controller = null
        controllerListeners.forEach { it.onControllerReleased(old) }
        old.reset()
    }

    open fun onStart() {
        controller?.onStart()
    }

    open fun onStop() {
        controller?.onStop()
    }
}
