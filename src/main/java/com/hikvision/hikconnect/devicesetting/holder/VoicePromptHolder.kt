/*
 * Runs an alarm host's voice prompt row through a numeric state that refreshView turns into
 * spinner, switch or retry image. bindView either starts the first read or redraws from the state
 * already held. loadState and onClick set the state, show their waiting UI, then subscribe a
 * request whose observer or subscriber is given this holder. state, soundEnable and soundStatus
 * are public and only read by refreshView. Whatever changes them after a request has to call
 * refreshView for the row to follow; selectedMode takes soundStatus only in state 3.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.sdk.widget.HikSwitchButton
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingContext
import unnamed.R
import unnamed.SetVoicePromptRequest
import unnamed.SettingHolderType
import unnamed.VoicePromptStateObserver
import unnamed.VoicePromptStateRequest
import unnamed.VoicePromptSubscriber

/**
 * The voice prompt row of an online alarm host: reads the host's voice prompt state, shows the row when the
 * host offers voice prompts, and a tap on the switch sets the other mode (0 off, 1 on) on the host.
 *
 * [state]: 2 reading, 3 read, 4 read failed (the retry image reads again), 5 setting, 6 set, 7 set failed.
 */
@SettingHolderType(SettingType.TYPE_VOICE_PROMPT)
class VoicePromptHolder(containerLayout: View, settingContext: DeviceSettingContext?, disposable: CompositeDisposable?) :
    AbstractSettingHolder(containerLayout, settingContext, disposable) {

    /**
     * 0 means nothing has been read yet; bindView uses it to choose between a first read and a
     * redraw.
     */
    var state = 0
    /**
     * False in state 3 hides the whole row, even after a successful read.
     */
    var soundEnable = false
    /**
     * The mode read from the host; it reaches the switch only through selectedMode in state 3.
     */
    var soundStatus = 0

    /** The mode the switch shows. */
    var selectedMode = 0

    var promptSwitch: HikSwitchButton? = null
    private var loadingBar: ProgressBar? = null
    private var retryImage: ImageView? = null

    override fun getLayoutRes() = R.layout.layout_device_setting_voice_prompt

    override fun bindViews() {
        promptSwitch = findView(R.id.voice_prompt_switch) as HikSwitchButton?
        loadingBar = findView(R.id.voice_prompt_loading) as ProgressBar?
        retryImage = findView(R.id.voice_prompt_retry) as ImageView?
    }

    override fun isSupported(ext: DeviceInfoExt?): Boolean =
        ext != null && ext.isOnline && DeviceModelGroup.ALARM_HOST.isBelong(ext.deviceModel)

    override fun bindView() {
        if (!checkSupported()) {
            setVisible(false)
            return
        }
        // The holder is the switch's listener, so every switch tap runs onClick.
        promptSwitch?.setOnClickListener(this)
        retryImage?.setOnClickListener { loadState() }
        // For example, a row rebound in state 3 redraws without asking the host again, while a row
        // still at 0 asks.
        if (state == 0) loadState() else refreshView()
    }

    private fun loadState() {
        // With no serial, the state is not changed and nothing is drawn or requested.
        val serial = settingContext?.deviceSerial ?: return
        // Setting state 2 before refreshView makes the row visible with its spinner while the read
        // runs.
        state = 2
        refreshView()
        subscribeWith(VoicePromptStateRequest(serial).rxGet(), VoicePromptStateObserver(this))
    }

    fun refreshView() {
        when (state) {
            2 -> {
                // The row is shown while reading, even if the host later reports no voice prompt;
                // state 3 can hide it again.
                setVisible(true)
                loadingBar?.visibility = View.VISIBLE
                promptSwitch?.visibility = View.GONE
                retryImage?.visibility = View.GONE
            }
            3 -> {
                // Any locally chosen mode is replaced by the one the host reported.
                selectedMode = soundStatus
                setVisible(soundEnable)
                showSwitch()
            }
            4 -> {
                loadingBar?.visibility = View.GONE
                promptSwitch?.visibility = View.GONE
                retryImage?.visibility = View.VISIBLE
            }
            else -> showSwitch()
        }
    }

    private fun showSwitch() {
        loadingBar?.visibility = View.GONE
        retryImage?.visibility = View.GONE
        promptSwitch?.visibility = View.VISIBLE
        // Only mode 1 shows as checked; 0 or any other value shows unchecked.
        promptSwitch?.setChecked(selectedMode == 1, false)
    }

    fun showMessage(resId: Int) = showToast(resId)

    override fun onClick(v: View?) {
        val serial = settingContext?.deviceSerial ?: return
        // Example: selectedMode 1 sends 0, and 0 or any other value sends 1. selectedMode itself
        // is not changed here; the target goes to the subscriber.
        val pendingMode = if (selectedMode == 1) 0 else 1
        state = 5
        // A set uses the screen's waiting dialog rather than the row spinner; dismissLoading ends
        // it.
        showLoading()
        subscribeWith(SetVoicePromptRequest(serial, pendingMode).rxGet(), VoicePromptSubscriber(this, pendingMode))
    }

    companion object {
        /** Ends the waiting dialog of a mode being set. */
        @JvmStatic
        fun dismissLoading(holder: VoicePromptHolder) {
            // Goes through callback, so nothing happens when the context's activity is not a
            // BaseActivity.
            holder.callback?.dismissWaitingDialog()
        }

        /** Ends the spinner of the state being read. */
        @JvmStatic
        fun hideLoading(holder: VoicePromptHolder) {
            // Only the spinner is hidden; the switch and retry image keep their visibility.
            holder.loadingBar?.visibility = View.GONE
        }
    }
}
