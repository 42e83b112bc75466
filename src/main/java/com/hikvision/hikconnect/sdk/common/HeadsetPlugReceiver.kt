package com.hikvision.hikconnect.sdk.common

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.AudioRouteManager

/**
 * Follows wired and Bluetooth headset connections and moves the manager's audio route with them:
 * a plugged wired headset takes the sound, a connected Bluetooth headset takes it over SCO, and when
 * the headset goes the sound returns to the remaining headset or the speaker.
 */
class HeadsetPlugReceiver(private val manager: AudioRouteManager) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_HEADSET_PLUG -> {
                if (!intent.hasExtra("state")) return
                if (intent.getIntExtra("state", 0) == 1) {
                    manager.headsetConnected = true
                    manager.switchToHeadset()
                } else {
                    manager.headsetConnected = false
                    routeWithoutHeadset()
                }
            }
            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                when (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)) {
                    BluetoothProfile.STATE_CONNECTED -> manager.switchToBluetoothHeadset()
                    BluetoothProfile.STATE_DISCONNECTED -> routeWithoutHeadset()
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
