/*
 * Drives a brightness screen for one device's light. onCreate reads the device id from the intent,
 * attaches a track listener to the seek bar and loads the device remotely, with
 * DeviceRemoteCallback receiving this activity. setBrightness shows a waiting dialog and hands the
 * chosen level to both the request and the callback.
 */
package com.hikvision.hikconnect.devicesetting.light

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.ys.devicemgr.DeviceManager
import kotlinx.android.synthetic.main.activity_light_bright_setting.*
import unnamed.BrightnessCallback
import unnamed.DeviceRemoteCallback
import unnamed.R
import unnamed.SeekBarTrackListener
import unnamed.SetBrightnessRequest

class LightBrightSettingActivity : BaseActivity() {
    var brightness: Int? = null

    var deviceId: String? = null

    var currentBrightness: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_bright_setting)
        // The extra key must match the one LightSettingActivity puts when it opens this screen.
        deviceId = this.intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID")
        title_bar.setTitle(R.string.light_bright_setting)
        title_bar.addBackButton()

        seek_bar.setTrackListener(SeekBarTrackListener(this))
        // No line here dismisses this dialog; that is left to the code this activity is passed to.
        showWaitingDialog();
        DeviceManager.getDevice(deviceId).asyncRemote(DeviceRemoteCallback(this))
    }

    fun setBrightness(level: Int) {
        showWaitingDialog()
        val request = SetBrightnessRequest(deviceId, 1, level)
        val callback = BrightnessCallback(this, level)
        // The task runs on the request's own executor, not the calling thread.
        request.mExecutor.execute(SetBrightnessRequest.RemoteTask(request, callback))
    }
}
