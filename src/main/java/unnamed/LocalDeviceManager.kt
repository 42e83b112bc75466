package unnamed

import com.elvoro.iVMS.entity.LocalDevice

/** The devices kept on the phone, by database id, in the order they were added. */
class LocalDeviceManager private constructor() {

    private val devices = ArrayList<LocalDevice>()

    @Synchronized
    fun addDevice(device: LocalDevice) {
        devices.removeAll { it.dbId == device.dbId }
        devices.add(device)
    }

    @Synchronized
    fun getDeviceById(dbId: Long): LocalDevice? = devices.firstOrNull { it.dbId == dbId }

    fun getDeviceByDbId(dbId: Long): LocalDevice? = getDeviceById(dbId)

    @Synchronized
    fun getLocalDeviceList(): List<LocalDevice> = ArrayList(devices)

    companion object {
        private val instance = LocalDeviceManager()

        @JvmStatic
        fun getInstance(): LocalDeviceManager = instance
    }
}
