package unnamed

/** A device channel as other modules see it: its device, number and type. */
interface ChannelInfo {
    fun getDeviceSerial(): String?

    fun getChannelNo(): Int

    fun getChannelType(): Int
}
