package unnamed

import android.widget.ImageButton
import android.widget.LinearLayout
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

/**
 * The alarm output of the ring page's call: each window's [AlarmOutputController] and the alarm
 * output button in the page's play operation bar (shown for an online device); a tap turns the
 * selected window's output on.
 */
class RingAlarmOutputComponent(fragment: RingLivePlayFragment) : BaseLiveComponent(fragment), RingComponent, FullScreenComponent {

    val button: AlarmOutputControlComponent = RingAlarmOutputButton(this)

    override fun getDisplayType(): DisplayType = DisplayType.UNITY

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? = null

    override fun isHardDecode(): Boolean = false

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        AlarmOutputController(livePlayController)

    override fun handleButtonClick() {
        (selectedController as AlarmOutputController?)?.triggerAlarmOutput()
    }

    override fun placeButtons(page: RingLivePlayFragment) {
        val bar = page.view?.findViewById<LinearLayout>(R.id.play_operate_layout) ?: return
        val view = button.getView(page.requireContext(), 0)
        if (view.parent == null) bar.addView(view)
    }

    private class RingAlarmOutputButton(component: RingAlarmOutputComponent) : AlarmOutputControlComponent(component) {
        override fun getButtonId(index: Int): Int = R.id.ring_alarm_output_button

        override fun updateButton(deviceRecordStatus: Int, button: ImageButton, deviceCameraInfo: CameraInfo2?) {
            super.updateButton(deviceRecordStatus, button, deviceCameraInfo)
            setButtonVisibility(deviceRecordStatus, button, deviceCameraInfo)
        }
    }
}

/** The component of an alarm output button. */
val AlarmOutputControlComponent.component: LivePlayComponentManager
    get() = baseComponent

/** The controller of the component's selected window. */
val LivePlayComponentManager.controller: LivePlayComponent?
    get() = selectedController
