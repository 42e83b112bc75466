package unnamed

/** Posted when a device is deleted from the account: screens showing it drop it. */
class DeviceDeletedEvent(val deviceSerial: String?)
