/*
 * Decides where call audio goes during a ring intercom talk and keeps the stored mode, the audio
 * route and the control view in step. The persisted GuideSettings.SPEAKER_MODE is the shared
 * state: applySpeakerMode only writes it, and refreshSpeakerMode reads it back, switches the
 * AudioRouteManager accordingly and refreshes the view. Three inputs change it: talk start,
 * route-change callbacks from the audio manager, and proximity-sensor events, which toggle speaker
 * and earpiece while no headset is present. onStart registers the sensor listener and intercom
 * callback, and onStop removes both.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Message
import android.util.Log
import android.view.View

import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.component.speakerswitch.model.SpeakerModeEnum
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

class RingSpeakerSwitchController(livePlayController: LivePlayController) : LivePlayComponent(livePlayController), IntercomCallback, SensorEventListener {
    /**
     * Obtained once, on first access, through SpeakerManagerInstanceLazy.
     */
    val speakerManager: AudioRouteManager by lazy(SpeakerManagerInstanceLazy)
    /**
     * Resolved from the host fragment's activity on first access, then reused.
     */
    val sensorManager: SensorManager? by lazy { presenter?.getHostFragment()?.activity?.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    /**
     * Set by ReConnect/DisConnect route events; while true, proximity events are ignored so the
     * sensor cannot override the route.
     */
    private var bluetoothConnected = false
    override fun onTalkConnected() {
    }

    override fun onTalkFailed(failureCode: Int) {

    }

    override fun onCallStateChanged(newCallState: Int) {
    }

    override fun onTalkStarted() {
        // Every RingIntercomComponent among the presenter's components is told the intercom
        // started before any routing is decided.
        presenter?.apply {
            components.forEach {
                (it as? RingIntercomComponent)?.run {
                    intercomHandler?.onIntercomStart()
                }
            }
        }
        // Seeds the audio manager's headset flag from the stored speaker preference; a missing
        // setting throws here because of the !!.
        speakerManager.headsetConnected = GuideSettings.SPEAKER_ENABLED.get()!!
        speakerManager.listener = AudioRouteManager.AudioRouteListener { speakerMode ->
            if (speakerMode == SpeakerModeEnum.ReConnect.mode) {
                bluetoothConnected = true
            } else if (speakerMode == SpeakerModeEnum.DisConnect.mode) {
                bluetoothConnected = false
            }
            applySpeakerMode(speakerMode)
            //如果蓝牙连接
            if (speakerMode == SpeakerModeEnum.Headset.mode && speakerManager.isBluetoothHeadsetConnected()) {
                ((presenter as RingSpeakerComponent).speakerPopup as RingSpeakerSelectPopup).showPanel()
            } else {
                ((presenter as RingSpeakerComponent).speakerPopup as RingSpeakerSelectPopup).mSelRootView?.visibility = View.GONE
            }
            refreshSpeakerMode()
        }
        // Initial route: a Bluetooth headset wins over a wired or USB one, and with neither the
        // previously stored mode is kept. refreshSpeakerMode below applies whichever mode is
        // stored.
        if (speakerManager.isBluetoothHeadsetConnected()) {
            applySpeakerMode(SpeakerModeEnum.Headset.mode)
        } else if (speakerManager.hasWiredOrUsbHeadset()) {
            applySpeakerMode(SpeakerModeEnum.Phone.mode)
        }
        refreshSpeakerMode()
        // The popup rebuild runs only when the presenter is a PlayerControlComponent. createPanel
        // is deferred with View.post to a later turn of the UI thread.
        presenter.let {
            if (it is PlayerControlComponent) {
                (it as RingSpeakerComponent).speakerPopup.refreshViews()
                val popup = (presenter as RingSpeakerComponent).speakerPopup as RingSpeakerSelectPopup
                popup.mSpeakerView?.post {
                    popup.createPanel()
                }
            }
        }
        // Checked again after the panel build is queued, so a connected Bluetooth headset opens
        // the panel right away.
        if (speakerManager.isBluetoothHeadsetConnected()) {
            ((presenter as RingSpeakerComponent).speakerPopup as RingSpeakerSelectPopup).showPanel()
        }
    }

    override fun onTalkStopped() {
    }

    override fun onTalkReleased() {
    }

    override fun handleMessage2(msg: Int, message: Message): Boolean {
        return false
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // Acts only when the host fragment's callState is 3, no Bluetooth, wired or USB headset is
        // present, bluetoothConnected is false and the event is non-null.
        if ((presenter?.getHostFragment() as RingLivePlayFragment).callState != 3) {
            return
        }
        if (speakerManager.isBluetoothHeadsetConnected()
            || speakerManager.hasWiredOrUsbHeadset()
        ) {
            return
        }
        if (bluetoothConnected) {
            return
        }
        if (event == null) {
            return
        }
        // A reading equal to the sensor's maximum range counts as away from the ear and picks
        // speaker when the setting is on, otherwise earpiece. Any other reading forces earpiece.
        // Example: maximumRange 5.0 with value 5.0 gives Speaker, and value 0.0 gives Phone. With
        // no proximity sensor the comparison is false, so earpiece is chosen.
        if (event.values[0] == proximitySensor?.maximumRange) {
            applySpeakerMode((if (GuideSettings.SPEAKER_ENABLED.get()!!) SpeakerModeEnum.Speaker else SpeakerModeEnum.Phone).mode)
            refreshSpeakerMode()
            Log.d("jsmith", "距离离开耳朵: ")
        } else {
            applySpeakerMode(SpeakerModeEnum.Phone.mode)
            refreshSpeakerMode()
            Log.d("jsmith", "距离靠近耳朵: ")
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Null when there is no sensor manager or no proximity sensor, in which case onStart registers
     * nothing.
     */
    val proximitySensor: Sensor? by lazy { sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY) }

    /**
     * Pairs with onStop, which unregisters both the sensor listener and the intercom callback.
     */
    override fun onStart() {
        proximitySensor?.let { sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) }
        (getComponent(ComponentKey.INTERCOM) as IntercomComponent?)?.addCallback(this)
    }

    override fun onStop() {
        setComponent(null)
        (getComponent(ComponentKey.INTERCOM) as IntercomComponent?)?.removeCallback(this)
        sensorManager?.unregisterListener(this)
    }

    /**
     * Persists the preference and mirrors it into the audio manager at once; it does not re-route
     * audio by itself.
     */
    fun setHeadsetAutoSwitch(enabled: Boolean) {
        GuideSettings.SPEAKER_ENABLED.set(enabled)
        speakerManager.headsetConnected = enabled
    }

    /**
     * Only stores the mode; audio changes only when refreshSpeakerMode reads it.
     */
    fun applySpeakerMode(speakerMode: Int) {
        GuideSettings.SPEAKER_MODE.set(speakerMode)
    }

    fun readSpeakerMode(): Int {
        // Defaults to 0 when nothing is stored; 0 is acted on only if it equals one of the
        // SpeakerModeEnum modes.
        return GuideSettings.SPEAKER_MODE.get() ?: 0
    }

    fun refreshSpeakerMode() {
        val readSpeakerMode =
            readSpeakerMode().also { SharedHelpers.logIntWithPrefix(it, "setSpeakerMode speakerMode = ", "RingSpeakerSwitchController") }
        when {
            readSpeakerMode == SpeakerModeEnum.Speaker.mode -> speakerManager.switchToSpeaker()
            // The earpiece route is set directly on the platform AudioManager: Bluetooth SCO is
            // stopped and switched off, and speakerphone is turned off.
            readSpeakerMode == SpeakerModeEnum.Phone.mode -> {
                // route audio to the earpiece
                AppLogger.d("AudioManager", "changeToHeadphone")
                speakerManager.audioManager.stopBluetoothSco()
                speakerManager.audioManager.setBluetoothScoOn(false)
                speakerManager.audioManager.setSpeakerphoneOn(false)
            }
            readSpeakerMode == SpeakerModeEnum.Headset.mode -> speakerManager.switchToBluetoothHeadset()
            else -> {}
        }
        // Writes back the mode just read, so a defaulted 0 becomes the stored value.
        applySpeakerMode(readSpeakerMode)
        presenter.let {
            if (it is PlayerControlComponent) {
                it.getControlView()?.refreshViews()
            }
        }
    }
}
