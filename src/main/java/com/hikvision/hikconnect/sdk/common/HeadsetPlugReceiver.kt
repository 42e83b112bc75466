package com.hikvision.hikconnect.sdk.common

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hikvision.hikconnect.liveplay.ring.component.speakerswitch.model.SpeakerModeEnum
import unnamed.AudioRouteManager

/**
 * Follows wired and Bluetooth headset connections and moves the manager's audio route with them:
 * a plugged wired headset takes the sound, a connected Bluetooth headset takes it over SCO, and when
 * the headset goes the sound returns to the remaining headset or the speaker. The manager's listener
 * hears of each change (SpeakerModeEnum: Headset a wired headset came, ReConnect a Bluetooth one
 * came, DisConnect a headset went).
 */
class HeadsetPlugReceiver(private val manager: AudioRouteManager) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_HEADSET_PLUG -> {
                if (!intent.hasExtra("state")) return
                if (intent.getIntExtra("state", 0) == 1) {
                    manager.headsetConnected = true
                    manager.switchToHeadset()
                    manager.listener?.onRouteChanged(SpeakerModeEnum.Headset.mode)
                } else {
                    manager.headsetConnected = false
                    routeWithoutHeadset()
                    manager.listener?.onRouteChanged(SpeakerModeEnum.DisConnect.mode)
                }
            }
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                when (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        manager.switchToBluetoothHeadset()
                        manager.listener?.onRouteChanged(SpeakerModeEnum.ReConnect.mode)
                    }
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        routeWithoutHeadset()
                        manager.listener?.onRouteChanged(SpeakerModeEnum.DisConnect.mode)
                    }
                }
            }
        }
    }

    private fun routeWithoutHeadset() {
        when {
            manager.isBluetoothHeadsetConnected() -> manager.switchToBluetoothHeadset()
            manager.hasWiredOrUsbHeadset() -> manager.switchToHeadset()
            else -> manager.switchToSpeaker()
        }
    }
}
