package unnamed

/** What the cloud's add call takes for a device: its serial, verify code, model and wireless-frequency status. */
data class AddDeviceRequest(
    val deviceSerial: String?,
    val validateCode: String?,
    val deviceType: String?,
    val autoWireFrequencyStatus: Int
)

object AddDeviceRequestFactory {
    @JvmStatic
    fun create(deviceSerial: String?, validateCode: String?, deviceType: String?, autoWireFrequencyStatus: Int) =
        AddDeviceRequest(deviceSerial, validateCode, deviceType, autoWireFrequencyStatus)
}
