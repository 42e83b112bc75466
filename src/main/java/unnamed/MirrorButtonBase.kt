package unnamed

import com.hikvision.hikconnect.playui.base.PlayMode
import com.hikvision.hikconnect.playui.base.page.WindowMode

/**
 * A button of a play page's operation bar (mirror, zoom, speed, alarm lamp, alarm output). It
 * follows the play component it is made for; its icon, name, state and visibility are the
 * subclass's, and the page asks them again (refreshView) when the window's device or mode changes.
 */
open class MirrorButtonBase(private val playComponent: PlayComponent2) : PlayPresenter {

    private val listeners = ArrayList<Any>()
    private var visibleFlag = true
    private var selectedFlag = false
    private var enabledFlag = true
    private var zoomLevel = 0

    /** The listeners the button registered (speed, window updates): the page hands them its calls. */
    fun registerListener(listener: Any) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun getListeners(): List<Any> = listeners

    /** The play mode of the component's page, or null before the page has one. */
    fun getPlayMode(): PlayMode? = playComponent.playMode

    fun isPlaybackActive(): Boolean = playComponent.fragment.selectedController?.isPlaying() == true

    open fun refreshView() {}

    open fun refreshButton() = refreshView()

    open fun onClick() {}

    open fun onZoomClick() = onClick()

    open fun onRefresh() = refreshView()

    // The device and window mode the button redraws for.
    open fun onUpdate(deviceInfo: PlayDeviceInfo?, windowMode: WindowMode) {}

    open fun refreshZoomState(cameraInfo: DeviceCameraInfo?, windowMode: WindowMode) {}

    open fun refreshVisibility(cameraInfo: DeviceCameraInfo?, windowMode: WindowMode) {}

    open fun updateState(deviceInfo: DeviceCameraInfo?, windowMode: WindowMode) {}

    open fun onWindowUpdate(m: DeviceCameraInfo?, windowMode: WindowMode) {}

    // Identity, icon and texts.
    open fun getButtonId(): Int = 0
    open fun getButtonKey(): String = ""
    open fun getButtonTag(): String = getButtonKey()
    open fun getTag(): String = getButtonKey()
    open fun getZoomTag(): String = getButtonKey()
    open fun getButtonName(): Int = 0
    open fun getNameRes(): Int = getButtonName()
    open fun getTitleRes(): Int = getButtonName()
    open fun getTitleResId(): Int = getButtonName()
    open fun getIconRes(): Int = 0
    open fun getIconId(): Int = getIconRes()
    open fun getContentDescriptionRes(): Int = 0
    open fun getTipResId(): Int = 0
    open fun getLabelResId(): Int = 0
    open fun getHelpId(): Int = 0
    open fun getHelpTextId(): Int = 0
    open fun getDescriptionId(): Int = 0
    open fun getMenuStringId(): Int = 0
    open fun getMenuIconId(): Int = 0
    open fun getReportId(): Int = 0
    open fun getTrackingId(): Int = getReportId()
    open fun isDisplayOnly(): Boolean = false

    // State.
    open fun isVisible(): Boolean = visibleFlag
    open fun setVisible(visible: Boolean) {
        visibleFlag = visible
    }
    open fun isSelected(): Boolean = selectedFlag
    open fun setSelected(selected: Boolean) {
        selectedFlag = selected
    }
    open fun isActive(): Boolean = isSelected()
    open fun setActive(active: Boolean) = setSelected(active)
    open fun isEnabled(): Boolean = enabledFlag
    open fun setEnabled(isEnable: Boolean) {
        enabledFlag = isEnable
    }
    open fun isButtonEnable(): Boolean = isEnabled()
    open fun setButtonEnable(flag: Boolean) = setEnabled(flag)
    open fun isEnabledState(): Boolean = isEnabled()
    open fun isRequired(): Boolean = false
    open fun setRequired(isRequired: Boolean) {}

    /** The button works in the page's mode while its window plays. */
    open fun isEnabledInMode(): Boolean = isEnabled()

    open fun isEnabledForPlayback(): Boolean = isEnabled()

    // Zoom.
    open fun isZoomAvailable(): Boolean = false
    open fun setZoomAvailable(available: Boolean) {}
    open fun getDefaultZoomLevel(): Int = 0
    fun setZoomLevel(level: Int) {
        zoomLevel = level
    }
    fun getZoomLevel(): Int = zoomLevel

    // Switch (alarm lamp).
    open fun setSwitchState(pendingState: Boolean, actualState: Boolean) {}
    protected open fun setSwitchOn(on: Boolean) {}
    open fun onSwitchToggled(enabled: Boolean) {}
    open fun onStateSync(enabled: Boolean, visible: Boolean) {}
    open fun isLampReady(): Boolean = false
    open fun setLampReady(p0: Boolean) {}
    open fun isTempEnabled(): Boolean = false
    open fun setTempEnabled(p0: Boolean) {}
    open fun onSoundChanged(enabled: Boolean) {}
    protected open fun onSwitchChanged(status: Int) {}

    // The page's life.
    protected open fun onResumeView() = refreshView()
    protected open fun onHide() {}
    protected open fun onShow() = refreshView()
    protected open fun onPause() {}
    protected open fun onStateChanged(state: Int) = refreshView()
    protected open fun onAttach() {}
    protected open fun onSizeChanged(liveIndex: Int, windowIndex: Int) {}
    protected open fun onDetach() {}
    protected open fun onStart() {}
    protected open fun onMessage(type: Int, message: String) {}
    protected open fun onDataChanged(data: Map<String, Any>) {}
}
