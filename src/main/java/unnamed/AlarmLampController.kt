package unnamed

import com.ys.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.ys.devicemgr.model.filter.DeviceSwitchType

/**
 * The alarm lamp (the flashing light of a siren) of a live window's device: it reads and switches
 * the device's flash switch and tells the lamp buttons that follow it (its listeners) the state.
 */
class AlarmLampController(playController: PlayController2) : PlayController(playController) {

    /** The controller's window is the page's selected one. */
    fun isActive(): Boolean = controller.playFragment.selectedController === controller

    /** Reads the lamp state of device [deviceSerial]; the buttons get it as switchable and on or off. */
    fun queryLampStatus(deviceSerial: String?) {
        val on = SwitchStatusInfoRepository.getSwitchStatusInfo(deviceSerial).local()?.get(DeviceSwitchType.LIGHT_FLASH) ?: return
        listeners.filterIsInstance<MirrorButtonBase>().forEach { it.setSwitchState(true, on) }
    }

    /** Switches the lamp of the window's device [on] or off; a failure shows a toast and keeps the state. */
    fun switchLamp(on: Boolean) = switchDevice(DeviceSwitchType.LIGHT_FLASH, on) { result ->
        listeners.filterIsInstance<MirrorButtonBase>().forEach { it.setSwitchState(true, result) }
    }
}
