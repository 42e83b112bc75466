package unnamed

/** Notes a device's upgrade state after a change (5: a firmware upgrade is available, 0: none) in the log. */
object UpgradeReporter {
    fun report(deviceInfo: DeviceInfo2, state: Int) {
        AppLogger.logDebug("UpgradeReporter", deviceInfo.deviceSerial + " " + state)
    }
}
