package unnamed

import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRArmState

/**
 * Told when an arm action on a device has ended: the device, the state that was asked for and the result
 * (0 success, -1 failure).
 */
interface ArmActionListener {
    fun onArmStateChanged(deviceSerial: String, actionState: NVRArmState, type: Int)
}
