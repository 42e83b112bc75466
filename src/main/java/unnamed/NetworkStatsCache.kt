package unnamed

/**
 * The network stats of the routers kept on this phone, keyed by the router's MAC address (the serial
 * the router service gives for them): download and upload rates in Kbps and the count of terminals.
 */
object NetworkStatsCache {
    val downloadSpeedMap: MutableMap<String, Float?> = HashMap()
    val uploadSpeedMap: MutableMap<String, Float?> = HashMap()
    val terminalCountMap: MutableMap<String, Int?> = HashMap()
}
