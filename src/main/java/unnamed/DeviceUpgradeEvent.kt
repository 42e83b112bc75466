package unnamed

/**
 * Posted on the event bus while a device upgrades: the device and where its upgrade stands (state 0x4
 * failed, 0x5 the device is upgrading itself over its loop-back).
 */
class DeviceUpgradeEvent(val deviceSerial: String?, val upgradeStatus: UpgradeStatus) {
    class UpgradeStatus(val state: Int, val progress: Int = 0)
}
