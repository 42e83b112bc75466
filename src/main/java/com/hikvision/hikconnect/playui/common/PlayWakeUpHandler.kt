package com.hikvision.hikconnect.playui.common

import androidx.fragment.app.FragmentManager
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

/**
 * Checks before a play that a sleeping camera is awake: an online device is, and the play goes on
 * (onAwake); an offline one is not (onFailed). After release() neither is called.
 */
class PlayWakeUpHandler {

    private var released = false

    fun checkWakeUp(
        isPlayback: Boolean,
        deviceSerial: String?,
        fragmentManager: FragmentManager,
        showDialog: Boolean,
        deviceInfoExt: DeviceInfoExt?,
        onAwake: () -> Unit,
        onFailed: () -> Unit
    ) {
        if (released) return
        if (deviceSerial != null && deviceInfoExt?.isOnline == true) onAwake() else onFailed()
    }

    fun release() {
        released = true
    }
}
