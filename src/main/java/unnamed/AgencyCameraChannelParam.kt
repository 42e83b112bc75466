package unnamed

/**
 * A camera channel of a device behind a gateway box: the device serial and channel the app knows it
 * by, and the box serial and box-side channel it is reached through.
 */
data class AgencyCameraChannelParam(
    val deviceSerial: String,
    val channelNo: Int,
    val boxSerial: String,
    val connectionChannel: Int
)
