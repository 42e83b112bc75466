package unnamed

/** A home list item that is the card of the account's only AX Pro panel ([deviceInfo]). */
class AxproSingleDeviceModel(val deviceInfo: DeviceInfoInterface)

/** The same item under the name its card's manager gives it. */
typealias AxproSingleDeviceItem = AxproSingleDeviceModel
