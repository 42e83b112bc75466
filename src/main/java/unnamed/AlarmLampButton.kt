/*
 * Backs an alarm lamp button in the play view. It keeps the lamp's actual and pending switch state
 * and, on each window update, works out whether the button is visible, temporarily enabled and
 * ready. State arrives through setSwitchState or setSwitchOn, and each of them sets skipNextUpdate
 * and refreshes the button. The next window update for a lamp-capable device then clears that flag
 * instead of asking the controller to query the lamp again. A click asks the controller to switch
 * the lamp to the opposite of switchOn, and most lifecycle overrides only delegate to the base
 * class.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.page.WindowMode

class AlarmLampButton(component: PlayComponent2) : MirrorButtonBase(component), PlayWindowListener {
    private var switchOn: Boolean = false
    private var pendingSwitchOn: Boolean = false
    /**
     * Set by both setters and cleared by the next onWindowUpdate for a lamp-capable device; it
     * stays set while updates report no lamp support.
     */
    private var skipNextUpdate: Boolean = false
    private var tempEnabled: Boolean = false
    private var lampReady: Boolean = false
    private var visible: Boolean = false
    private val component: PlayComponent2 = component

    init {
        // This init block runs before the property initializers below it, so buttonTag, iconRes
        // and nameRes are still unassigned during this call.
        registerListener(this)
    }

    private var buttonTag: String = "main_alarm_lamp"
    private var iconRes: Int = R.drawable.ic_opt_siren_light_alarm
    private var nameRes: Int = R.string.play_view_button_name_alarm_lamp
    override fun setSwitchState(pendingState: Boolean, actualState: Boolean) {
        switchOn = actualState
        pendingSwitchOn = pendingState
        skipNextUpdate = true
        refreshButton()
    }

    /**
     * Unlike setSwitchState, this leaves pendingSwitchOn as it was.
     */
    public override fun setSwitchOn(on: Boolean) {
        switchOn = on
        skipNextUpdate = true
        refreshButton()
    }

    override fun getMenuStringId(): Int = 110167

    override fun getMenuIconId(): Int = 110423

    /**
     * Always false, whatever the lamp state.
     */
    override fun isEnabledState(): Boolean = false

    override fun onSwitchToggled(enabled: Boolean) {}

    override fun getHelpId(): Int = 110256

    override fun onStateSync(enabled: Boolean, visible: Boolean) {}

    override fun isLampReady(): Boolean = lampReady

    override fun isTempEnabled(): Boolean = tempEnabled

    override fun setLampReady(p0: Boolean) {
        lampReady = p0
    }

    override fun setTempEnabled(p0: Boolean) {
        tempEnabled = p0
    }

    override fun setVisible(p0: Boolean) {
        visible = p0
    }

    public override fun isVisible(): Boolean = visible

    public override fun getButtonTag(): String = buttonTag

    public override fun getIconRes(): Int = iconRes

    public override fun getNameRes(): Int = nameRes

    public override fun onClick() {
        super.onClick()
        // A null controller means only the base click handling runs; a non-null controller of
        // another type makes this cast throw.
        val lampComp = component.controller as AlarmLampController?
        lampComp?.let { it ->
            it.switchLamp(!switchOn)
        }
    }

    override fun onSoundChanged(enabled: Boolean) {
        super.onSoundChanged(enabled)
    }

    public override fun onResumeView() {
        super.onResumeView()
    }

    public override fun onSwitchChanged(status: Int) {
        super.onSwitchChanged(status)
    }

    public override fun onWindowUpdate(m: DeviceCameraInfo?, windowMode: WindowMode) {
        if (m != null && m.supportsAlarmLamp()) {
            visible = true
            if (m.isPlaying()) {
                // A missing controller counts as active, so the stored states are still copied,
                // and only an inactive controller clears tempEnabled. Example: playing, controller
                // null, pendingSwitchOn true and switchOn false give tempEnabled true and
                // lampReady false.
                val controlComp = component.controller as AlarmLampController?
                if (controlComp == null || controlComp.isActive()) {
                    tempEnabled = pendingSwitchOn
                    lampReady = switchOn
                } else {
                    tempEnabled = false
                }
            } else {
                tempEnabled = false
            }
            // Skips exactly one status query after a setter ran; with a null controller nothing is
            // queried either way.
            if (!skipNextUpdate) {
                val lampComp = component.controller as AlarmLampController?
                lampComp?.queryLampStatus(m.deviceInfo?.deviceSerial)
            } else {
                skipNextUpdate = false
            }
        } else {
            visible = false
        }
    }

    public override fun onHide() {
        super.onHide()
    }

    public override fun onShow() {
        super.onShow()
    }

    public override fun onPause() {
        super.onPause()
    }

    public override fun onStateChanged(state: Int) {
        super.onStateChanged(state)
    }

    public override fun onAttach() {
        super.onAttach()
    }

    public override fun onSizeChanged(liveIndex: Int, windowIndex: Int) {
        super.onSizeChanged(liveIndex, windowIndex)
    }

    public override fun onDetach() {
        super.onDetach()
    }

    public override fun onStart() {
        super.onStart()
    }

    public override fun onMessage(type: Int, message: String) {
        super.onMessage(type, message)
    }

    public override fun onDataChanged(data: Map<String, Any>) {
        super.onDataChanged(data)
    }
}
