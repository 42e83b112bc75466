package unnamed

import android.widget.LinearLayout
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

/**
 * The answer of the ring page's call: each window's call (its [RingCallController], under the
 * INTERCOM key) and the answer button in the page's play operation bar. The button hides once the
 * talk runs.
 */
class RingAnswerComponent(fragment: RingLivePlayFragment) : BaseLiveComponent(fragment), RingComponent,
    LivePlayPageContract.Presenter {

    val answerButton: RingAnswerControl = RingAnswerButton(this)

    override fun getComponentKey(): ComponentKey = ComponentKey.INTERCOM

    override fun getDisplayType(): DisplayType = DisplayType.UNITY

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? = null

    override fun isHardDecode(): Boolean = false

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        RingCallController(livePlayController)

    override fun placeButtons(page: RingLivePlayFragment) {
        val bar = page.view?.findViewById<LinearLayout>(R.id.play_operate_layout) ?: return
        val button = answerButton.getView(page.requireContext(), 0)
        if (button.parent == null) bar.addView(button)
    }

    /** Hears the start of the window's talk (the speaker switch tells it). */
    val intercomHandler: IntercomHandler = IntercomHandler()

    override fun showTalkControls() = answerButton.refreshViews()

    override fun hideTalkControls() = answerButton.refreshViews()

    /** The talk started: the answer button is brought up to date (it hides while the talk runs). */
    inner class IntercomHandler {
        fun onIntercomStart() = answerButton.refreshViews()
    }

    /** The answer button of the bar. */
    private class RingAnswerButton(component: RingAnswerComponent) : RingAnswerControl(component) {
        override fun getButtonId(index: Int): Int = R.id.ring_answer_button

        override fun updateButton(index: Int, button: android.widget.ImageButton, deviceCameraInfo: CameraInfo2?) =
            updateButtonVisibility(index, button, deviceCameraInfo)
    }
}

/** The ring page's intercom (answer) component under the name the speaker switch uses. */
typealias RingIntercomComponent = RingAnswerComponent
