/*
 * Drives a floating panel that lets a ring call choose loudspeaker, telephone or headset output.
 * updateButton stores the speaker button and sets its icon from the controller's mode. createPanel
 * inflates the panel into the activity's decor view beside that button, wires the three choices
 * and sets controller. bindButton handles a tap on the button, and each choice applies a mode
 * through RingSpeakerSwitchController, refreshes it and hides the panel. createPanel should follow
 * updateButton, because the button's position in the window places the panel.
 */
package unnamed

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import com.hikvision.hikconnect.liveplay.ring.component.speakerswitch.model.SpeakerModeEnum
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

abstract class RingSpeakerSelectPopup(val component: RingSpeakerComponent) : RingPresenterBase(component), LivePlayComponent2 {
    var mSpeakerView: ImageButton? = null
    var mSelRootView: LinearLayout? = null
    var mSelectSoundRoot: View? = null
    var controller: RingSpeakerSwitchController? = null

    fun showPanel() {
        // When there is no panel yet, showing it is put off by 200 ms through the speaker button;
        // if that button is also null, nothing is scheduled.
        if (mSelRootView == null) {
            mSpeakerView?.postDelayed({ showPanelNow() }, 200)
        }else{
            mSelRootView?.visibility = View.VISIBLE
        }
    }

    private fun showPanelNow() {
        mSelRootView?.visibility = View.VISIBLE
        onPanelShown()
    }

    fun createPanel() {
        val layoutInflater: LayoutInflater = LayoutInflater.from(component.getFragment().activity)
        val selectView: View = layoutInflater.inflate(R.layout.ring_mode_select_layout, null)

        val currentController = component.controller
        if (currentController is RingSpeakerSwitchController) {
            controller = currentController
        }

        // Stays at 0,0 when mSpeakerView is null, so then only the dp offsets place the sub-panel.
        val point = IntArray(2)
        mSpeakerView?.getLocationInWindow(point)
        Log.d("ringspeaker", "rect: ${point[0]}  ${point[1]}  ${1f * AppContext.context.resources.displayMetrics.density}")
        val decor:ViewGroup = component.getFragment().activity?.window?.decorView as ViewGroup
        // Read before the old panel is removed, so a rebuilt panel keeps the old one's visibility.
        val wasShown = mSelRootView?.visibility == View.VISIBLE
        removeOldPanel(decor)
        if (selectView.parent == null) {
            decor.addView(selectView)
        }
        mSelectSoundRoot = selectView.findViewById(R.id.select_sound_root)
        mSelRootView = selectView.findViewById(R.id.select_root)

        // The sub-panel sits 82 dp below the button's top. In right-to-left locales its left
        // margin is the button's x plus 21 dp; otherwise it is x minus 90 dp, so with x at 300 px
        // the sub-panel starts 90 dp left of that point.
        val layoutParams = LinearLayout.LayoutParams(mSelectSoundRoot?.layoutParams)
        if(TextUtils.getLayoutDirectionFromLocale(component.getFragment().resources.configuration.locale)==View.LAYOUT_DIRECTION_RTL) {
            layoutParams.setMargins(point[0] + DisplayUtils.dpToPx(21f), point[1] + DisplayUtils.dpToPx(82f), 0, 0)
        } else {
            layoutParams.setMargins(point[0] - DisplayUtils.dpToPx(90f), point[1] + DisplayUtils.dpToPx(82f), 0, 0)
        }
        mSelectSoundRoot?.layoutParams = layoutParams
        mSelectSoundRoot?.isClickable = true


        mSelectSoundRoot?.findViewById<View>(R.id.selected_loudspeaker_layout)?.setOnClickListener {
            onLoudspeakerSelected()
        }

        mSelectSoundRoot?.findViewById<View>(R.id.selected_telephone_layout)?.setOnClickListener {
            onPhoneSelected()
        }

        mSelectSoundRoot?.findViewById<View>(R.id.selected_headset_layout)?.setOnClickListener {
            onHeadsetSelected()
        }

        // The panel starts hidden, unless it replaces a panel that was shown. Tapping anywhere on
        // the full-window root outside the sub-panel hides it again.
        mSelRootView?.visibility = if (wasShown) View.VISIBLE else View.GONE
        mSelRootView?.setOnClickListener {
            mSelRootView?.visibility = View.GONE
        }
    }

    /**
     * Climbs from mSelRootView through its parents to the ancestor attached directly to decor and
     * removes it; if there is no panel, or it is not under decor, nothing is removed.
     */
    private fun removeOldPanel(decor: ViewGroup) {
        var v: View? = mSelRootView
        while (v != null && v.parent !== decor) v = v.parent as? View
        if (v != null) decor.removeView(v)
    }

    /**
     * Loudspeaker turns headset auto-switch on and telephone turns it off, while headset leaves it
     * as it was.
     */
    private fun onLoudspeakerSelected() {
        controller?.applySpeakerMode(SpeakerModeEnum.Speaker.mode)
        controller?.setHeadsetAutoSwitch(true)
        controller?.refreshSpeakerMode()
        mSelRootView?.visibility = View.GONE
    }

    private fun onPhoneSelected() {
        controller?.applySpeakerMode(SpeakerModeEnum.Phone.mode)
        controller?.setHeadsetAutoSwitch(false)
        controller?.refreshSpeakerMode()
        mSelRootView?.visibility = View.GONE
    }

    private fun onHeadsetSelected() {
        controller?.applySpeakerMode(SpeakerModeEnum.Headset.mode)
        controller?.refreshSpeakerMode()
        mSelRootView?.visibility = View.GONE
    }
    override fun bindButton(buttonId: Int, imageButton: ImageButton, cameraInfo: CameraInfo2) {
        // With a Bluetooth headset connected, a tap opens the three-way panel. Otherwise it
        // toggles the output: Speaker goes to Phone, and any other mode, Headset included, goes to
        // Speaker.
        if (controller?.speakerManager?.isBluetoothHeadsetConnected() == true) {
            mSelRootView?.visibility = View.VISIBLE
        } else {
            controller?.apply {
                val nextMode = if (readSpeakerMode() == SpeakerModeEnum.Speaker.mode) SpeakerModeEnum.Phone
                else SpeakerModeEnum.Speaker
                applySpeakerMode(nextMode.mode)
                // The mode is read again after it is applied, so auto-switch is on only if Speaker
                // is what the controller now reports.
                setHeadsetAutoSwitch(this.readSpeakerMode() == SpeakerModeEnum.Speaker.mode)
            }
            mSelRootView?.visibility = View.GONE
        }
        if (component.controller is RingSpeakerSwitchController) {
            controller?.refreshSpeakerMode()
        }
    }

    override fun updateButton(buttonId: Int, imageButton: ImageButton, cameraInfo: CameraInfo2?) {
        mSpeakerView = imageButton
        // The button is visible only when the fragment's callState equals 3.
        if ((component.getFragment() as RingLivePlayFragment).callState == 3) {
            imageButton.visibility = View.VISIBLE
        } else imageButton.visibility = View.GONE
        val modeRaw = (component.controller as RingSpeakerSwitchController?)?.readSpeakerMode()
        // A null or unlisted mode leaves the current icon unchanged.
        when (modeRaw) {
            SpeakerModeEnum.Speaker.mode -> imageButton.setImageResource(DrawableIds2.speaker)
            SpeakerModeEnum.Phone.mode -> imageButton.setImageResource(DrawableIds2.ring_handset_on)
            SpeakerModeEnum.Headset.mode -> imageButton.setImageResource(DrawableIds2.handset)
            else -> {}
        }
    }



    override fun getSelectorResId(buttonId: Int): Int = DrawableIds2.ring_handset_on
}
