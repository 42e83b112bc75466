package unnamed

import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo

/**
 * The panel's devices as the panel screens last loaded them, shared between those screens: the
 * zone, transmitter, IPC channel, output and keypad lists, and all of them together.
 */
object DeviceListHolder {
    @JvmField val zoneDevices = ArrayList<DeviceInfo>()
    @JvmField val transmitterDevices = ArrayList<DeviceInfo>()
    @JvmField val ipcDevices = ArrayList<DeviceInfo>()
    @JvmField val outputDevices = ArrayList<DeviceInfo>()
    @JvmField val keypadList = ArrayList<DeviceInfo>()
    @JvmField val allDevices = ArrayList<DeviceInfo>()

    /** Every device loaded (the same list as [allDevices]). */
    @JvmStatic
    val deviceList: ArrayList<DeviceInfo> get() = allDevices

    /** The devices a zone can be linked to: the outputs (relays). */
    @JvmStatic
    val linkageDeviceList: ArrayList<DeviceInfo> get() = outputDevices

    @JvmStatic
    fun clear() {
        zoneDevices.clear()
        transmitterDevices.clear()
        ipcDevices.clear()
        outputDevices.clear()
        keypadList.clear()
        allDevices.clear()
    }
}
