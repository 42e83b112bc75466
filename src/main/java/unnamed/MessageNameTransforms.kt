package unnamed

import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity

/** A device's name for the joined device names of a row: the server name by serial, else the name it has. */
internal class DeviceNameTransform(private val deviceNames: Map<String, String>) : (DevicesEntity) -> CharSequence {
    override fun invoke(entity: DevicesEntity): CharSequence =
        deviceNames[entity.deviceSerial].takeUnless { it.isNullOrEmpty() } ?: entity.deviceName ?: entity.deviceSerial ?: ""
}

/** A shared device's name: the server name by serial, else its serial. */
internal class SharedDeviceNameTransform(private val deviceNames: Map<String, String>) : (DevicesEntity) -> CharSequence {
    override fun invoke(entity: DevicesEntity): CharSequence =
        deviceNames[entity.deviceSerial] ?: entity.deviceSerial ?: ""
}

/** The name a device already has, else its serial. */
internal class SerialAsNameTransform private constructor() : (DevicesEntity) -> CharSequence {
    override fun invoke(entity: DevicesEntity): CharSequence = entity.deviceName ?: entity.deviceSerial ?: ""

    companion object {
        @JvmField
        val INSTANCE = SerialAsNameTransform()
    }
}
