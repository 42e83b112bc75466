package hik.common.os.deviceconfigwebview.remoteconfig.data.entry

/**
 * The device behind a recorder channel that remote configuration is passed through to: its serial
 * number, firmware version and the recorder's channel id.
 */
data class TransmissionDeviceInfo(
    val serialNumber: String,
    val firmwareVersion: String,
    val channelId: String
)
