package unnamed

/**
 * A home list item that is the bottom row of a device's card (its channel entry, tags, no-disturb
 * and arm controls); [highlighted]: the row shows its top tag.
 */
class DeviceSummaryItem(val deviceInfo: DeviceInfo3, val highlighted: Boolean = false)
