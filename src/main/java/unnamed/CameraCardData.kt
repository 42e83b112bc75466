package unnamed

/**
 * A home list item that is one device's card ([iDeviceInfo]); [showOneKeyAlarm]: an alarm panel's card
 * offers its one-key alarm.
 */
open class CameraCardData(val iDeviceInfo: DeviceInfoInterface, val showOneKeyAlarm: Boolean = false) {

    /** The card's device (the same as [iDeviceInfo]). */
    val device: DeviceInfoInterface
        get() = iDeviceInfo
}
