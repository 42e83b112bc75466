package unnamed

/**
 * A device row of the home lists: the device and whether its card is expanded (null until the user
 * toggles it, read as collapsed).
 */
open class DeviceInfoBaseTask(val deviceInfo: IDeviceInfo, var expanded: Boolean?)
