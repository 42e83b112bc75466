package unnamed

/**
 * Posted on the EventBus when the devices with these serials are enabled again (enabled = true) or
 * disabled (enabled = false).
 */
class DeviceStatusEvent(val enabled: Boolean, val deviceSerials: List<String>)
