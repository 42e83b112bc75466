/*
 * Shows one doorbell voice value and sends changes through a MicphoneVoicePresenter created in
 * onCreate and released in onDestroy. onCreate reads the extras, picks the switch or the slider,
 * and starts the read. The public show and set-result functions store what the device reported in
 * the public fields and redraw the text, slider and switch. Changes leave through the switch
 * listener or applyValue. The stored fields are the baseline that onSetError restores, so they
 * change only on a read or a confirmed set.
 */
package com.hikvision.hikconnect.devicesetting.micphone

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.device.transmission.GetBeelVoiceResp
import com.hikvision.hikconnect.sdk.widget.HikSwitchButton
import unnamed.MicphoneVoiceView
import unnamed.R

/**
 * One microphone/voice setting of a doorbell (extras: its serial, [EXTRA_GENERAL_VOICE], [EXTRA_VOICE_TYPE]).
 * General voice settings are read from the device by type: 0 the voice prompt (switched on/off), 1 the whisper
 * level, 2 the input volume, 3 the output volume; otherwise the bell voice setting [EXTRA_VOICE_TYPE] kept on
 * the cloud. The slider sets the value, the switch the prompt; a failed read offers to read again.
 */
class MicphoneVoiceActivity : BaseActivity(), MicphoneVoiceView {

    lateinit var presenter: MicphoneVoicePresenter
    var deviceSerial = ""
    var isGeneralVoice = true
    var voiceType = 0

    /** The values the device answered with (or took last). */
    var promptEnabled = false
    var whisperPrompt = 0
    var inputVolume = 0
    var outputVolume = 0
    var value = 0

    /**
     * The switch value sent last; onSetSuccess takes it as the new promptEnabled.
     */
    private var pendingEnabled = false

    private lateinit var valueText: TextView
    private lateinit var seekBar: SeekBar
    private lateinit var promptSwitch: HikSwitchButton
    private lateinit var loading: ProgressBar
    private lateinit var loadFail: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_micphone_voice)
        // A missing serial becomes an empty string. A missing type gives 0, which with the
        // general-voice default of true means the prompt switch.
        deviceSerial = intent.getStringExtra(EXTRA_DEVICE_SERIAL) ?: ""
        isGeneralVoice = intent.getBooleanExtra(EXTRA_GENERAL_VOICE, true)
        voiceType = intent.getIntExtra(EXTRA_VOICE_TYPE, 0)
        valueText = findViewById(R.id.micphone_voice_value)
        seekBar = findViewById(R.id.micphone_voice_seekbar)
        promptSwitch = findViewById(R.id.micphone_voice_switch)
        loading = findViewById(R.id.micphone_voice_loading)
        loadFail = findViewById(R.id.micphone_voice_load_fail)
        presenter = MicphoneVoicePresenter(this)

        // Only the general voice prompt uses the switch; every other case, including a bell
        // setting with type 0, uses the slider.
        val isPrompt = isGeneralVoice && voiceType == 0
        promptSwitch.visibility = if (isPrompt) View.VISIBLE else View.GONE
        seekBar.visibility = if (isPrompt) View.GONE else View.VISIBLE
        promptSwitch.setOnClickListener {
            // Flips the last confirmed value, not the switch's drawn state, and sends the current
            // whisper level unchanged with it.
            pendingEnabled = !promptEnabled
            presenter.setMicphoneVoiceSwitch(deviceSerial, pendingEnabled, whisperPrompt)
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(bar: SeekBar) {}
            // A value is sent only when the slider is released, so a drag sends one request rather
            // than one per step.
            override fun onStopTrackingTouch(bar: SeekBar) = applyValue(bar.progress)
        })
        // A tap on the failure text repeats the same read that onCreate started.
        loadFail.setOnClickListener { load() }
        load()
    }

    private fun load() = presenter.loadVoiceSetting(deviceSerial, isGeneralVoice, voiceType)

    private fun applyValue(newValue: Int) {
        // Bell settings are checked first, so any voiceType passes through for them. General type
        // 0 shows no slider and has no case here, and general types outside 1 to 3 send nothing.
        when {
            !isGeneralVoice -> presenter.setBeelVoice(deviceSerial, voiceType, newValue)
            voiceType == 1 -> presenter.setMicphoneVoiceLevel(deviceSerial, newValue)
            // Volumes are sent as a pair, with the unmoved side taken from the stored value:
            // moving input to 40 while output is 60 sends (40, 60, 2).
            voiceType == 2 -> presenter.setMicphoneVolume(deviceSerial, newValue, outputVolume, 2)
            voiceType == 3 -> presenter.setMicphoneVolume(deviceSerial, inputVolume, newValue, 3)
        }
    }

    /** 0 reading, 1 read, 2 the read failed. */
    fun setLoadState(state: Int) {
        // States 1 and any value other than 0 and 2 hide both views.
        loading.visibility = if (state == 0) View.VISIBLE else View.GONE
        loadFail.visibility = if (state == 2) View.VISIBLE else View.GONE
    }

    fun showVoiceType(enabled: Boolean, prompt: Int) {
        promptEnabled = enabled
        whisperPrompt = prompt
        promptSwitch.setChecked(enabled, false)
        showValue(prompt)
    }

    fun showVolumes(input: Int, output: Int) {
        inputVolume = input
        outputVolume = output
        // Type 2 shows the input volume and every other type the output volume.
        showValue(if (voiceType == 2) input else output)
    }

    fun showBeelVoice(resp: GetBeelVoiceResp) {
        // For a bell setting, type 0 shows resp.voiceType and any other type shows resp.volume.
        showValue(if (voiceType == 0) resp.voiceType else resp.volume)
    }

    fun showValue(newValue: Int) {
        // This kept value is what onSetError restores after a refused change.
        value = newValue
        valueText.text = newValue.toString()
        seekBar.progress = newValue
    }

    /** The device took [newValue]: it is shown and kept. */
    fun onSetSuccess(newValue: Int) {
        when {
            // For the prompt, newValue is the whisper level and the on/off state comes from
            // pendingEnabled; general type 1 falls through to the plain value.
            isGeneralVoice && voiceType == 0 -> showVoiceType(pendingEnabled, newValue)
            isGeneralVoice && voiceType == 2 -> showVolumes(newValue, outputVolume)
            isGeneralVoice && voiceType == 3 -> showVolumes(inputVolume, newValue)
            else -> showValue(newValue)
        }
    }

    /** The setting was refused: the old value is shown again. */
    fun onSetError(errorCode: Int) {
        showToast(R.string.hc_public_operational_fail, errorCode)
        // promptEnabled changes only on success, so the switch returns to the last confirmed
        // state.
        if (isGeneralVoice && voiceType == 0) promptSwitch.setChecked(promptEnabled, false)
        // Moves the slider and text back from where the user dragged them to the last kept value.
        showValue(value)
    }

    override fun onDestroy() {
        // The presenter is released before super.onDestroy, while the activity is still alive.
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_DEVICE_SERIAL = "com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL"
        const val EXTRA_GENERAL_VOICE = "is_general_voice"
        const val EXTRA_VOICE_TYPE = "voice_type"
    }
}
