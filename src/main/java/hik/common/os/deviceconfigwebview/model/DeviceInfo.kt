package hik.common.os.deviceconfigwebview.model

/**
 * The device whose web configuration page is opened: its kind picks the page, its serial and
 * firmware version key the cached answers, its name and model go to the page and the statistics.
 */
class DeviceInfo {
    var deviceSerial: String = ""
    var deviceVersion: String = ""
    var deviceName: String = ""

    /** the device's model name */
    var deviceTypeName: String = ""
    var deviceType: DeviceType = DeviceType.IPC
}
