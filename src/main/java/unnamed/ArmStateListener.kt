package unnamed

import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRDeviceArmState

/** Told each time the arm state of a device it watches is known anew. */
interface ArmStateListener {
    fun onArmStateChanged(state: NVRDeviceArmState)
}
