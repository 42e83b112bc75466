package unnamed

/**
 * What the device list knows of each router (by device serial) between two loads: the rates, the
 * terminal count, the Wi-Fi quality score (-100: not queried, the router is offline), the name it
 * reports and the state of the last net optimisation (0 running, 1 done, 2 failed).
 * The list card and the request helper name the same maps differently.
 */
object RouterDeviceState {
    @JvmField val downloadSpeeds: MutableMap<String, Float?> = HashMap()
    @JvmField val uploadSpeeds: MutableMap<String, Float?> = HashMap()
    @JvmField val terminalNums: MutableMap<String, Int?> = HashMap()
    @JvmField val wifiScores: MutableMap<String, Int?> = HashMap()
    @JvmField val deviceNames: MutableMap<String, String?> = HashMap()
    @JvmField val deviceStatus: MutableMap<String, Int?> = HashMap()

    val downloadSpeedMap: MutableMap<String, Float?> get() = downloadSpeeds
    val uploadSpeedMap: MutableMap<String, Float?> get() = uploadSpeeds
    val terminalCountMap: MutableMap<String, Int?> get() = terminalNums
    val signalMap: MutableMap<String, Int?> get() = wifiScores
    val deviceNameMap: MutableMap<String, String?> get() = deviceNames
    val accelerateStateMap: MutableMap<String, Int?> get() = deviceStatus
}
