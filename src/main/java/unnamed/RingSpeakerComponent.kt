package unnamed

import android.widget.LinearLayout
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

/**
 * The speaker switch of the ring page's call: each window's [RingSpeakerSwitchController] (where
 * the talk's sound goes: loudspeaker, earpiece or Bluetooth headset) and the speaker button in the
 * page's play operation bar, shown while the call is talked (with its chooser panel when a
 * headset is there).
 */
class RingSpeakerComponent(fragment: RingLivePlayFragment) : BaseLiveComponent(fragment), RingComponent,
    PlayerControlComponent {

    val speakerPopup: RingPresenterBase = RingSpeakerButton(this)

    /** The selected window's speaker switch. */
    val controller: LivePlayComponent?
        get() = selectedController

    override fun getComponentKey(): ComponentKey = ComponentKey.SPEAKER_SWITCH

    override fun getDisplayType(): DisplayType = DisplayType.UNITY

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? = null

    override fun isHardDecode(): Boolean = false

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        RingSpeakerSwitchController(livePlayController)

    override fun getControlView(): RingPresenterBase = speakerPopup

    override fun placeButtons(page: RingLivePlayFragment) {
        val bar = page.view?.findViewById<LinearLayout>(R.id.play_operate_layout) ?: return
        val button = speakerPopup.getView(page.requireContext(), 0)
        if (button.parent == null) bar.addView(button)
    }

    /** The speaker button of the bar. */
    private class RingSpeakerButton(component: RingSpeakerComponent) : RingSpeakerSelectPopup(component) {
        override fun getButtonId(index: Int): Int = R.id.ring_speaker_button
    }
}
