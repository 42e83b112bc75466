package unnamed

/** Resolves a device serial and channel to the device and camera the play screens show. */
interface PairProvider {
    fun getDevicePair(deviceSerial: String, channel: Int): Pair<DeviceInfo3, CameraChannel>?
}
