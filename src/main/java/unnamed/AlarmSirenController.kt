package unnamed

import com.ys.devicemgr.model.filter.DeviceSwitchType

/**
 * The siren of a live window's device: it reads and switches the device's siren switch and tells
 * the siren buttons that follow it (its listeners, PlayWindowListener) the state.
 */
class AlarmSirenController(playController: PlayController2) : PlayController(playController) {

    /** Reads the siren state of device [deviceSerial]: switchable while the device is online. */
    fun getSirenStatus(deviceSerial: String?) {
        val device = controller.getPlaySource()?.getSourceInfo()?.deviceInfo ?: return
        if (device.deviceSerial != deviceSerial) return
        val open = device.getSwitchStatus(DeviceSwitchType.SIREN) == true
        listeners.filterIsInstance<PlayWindowListener>().forEach { it.setSirenState(device.isOnline, open) }
    }

    /** Switches the siren of the window's device [open] (on) or off; a failure shows a toast. */
    fun switchSiren(open: Boolean) = switchDevice(DeviceSwitchType.SIREN, open) { result ->
        listeners.filterIsInstance<PlayWindowListener>().forEach { it.setSirenOn(result) }
    }
}
