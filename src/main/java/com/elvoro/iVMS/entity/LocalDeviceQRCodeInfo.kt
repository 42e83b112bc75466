package com.elvoro.iVMS.entity

import com.dalsabex.mobileutility.QrDeviceInfo
import java.io.Serializable

/**
 * One device of a device-list QR code: what the code carries to log in to a device kept on the
 * phone (name, address, port, user, password, serial), and whether it is picked for the code.
 */
class LocalDeviceQRCodeInfo() : Serializable {
    @JvmField var deviceName: String = ""
    @JvmField var address: String = ""
    @JvmField var port: Int = 0
    @JvmField var userName: String = ""
    @JvmField var password: String = ""
    @JvmField var serialNo: String = ""

    /** Picked for the QR code on the device list. */
    @JvmField var isChecked: Boolean = false

    constructor(device: LocalDevice) : this() {
        deviceName = device.deviceName ?: ""
        address = device.address
        port = device.port
        userName = device.userName
        password = device.password
        serialNo = device.deviceSerial
    }

    constructor(info: QrDeviceInfo) : this() {
        deviceName = info.deviceName ?: ""
        address = info.address ?: ""
        port = info.port
        userName = info.userName ?: ""
        password = info.password ?: ""
        serialNo = info.serialNo ?: ""
    }

    /** The entry as the QR code library takes it. */
    fun toQrDeviceInfo(): QrDeviceInfo = QrDeviceInfo().also {
        it.deviceName = deviceName
        it.address = address
        it.port = port
        it.userName = userName
        it.password = password
        it.serialNo = serialNo
    }

    companion object {
        /** The devices a decoded device-list QR code carries (none for a null list). */
        @JvmStatic
        fun switchToLocalDeviceQRCodeInfos(infos: Array<QrDeviceInfo>?): ArrayList<LocalDeviceQRCodeInfo> =
            infos.orEmpty().mapTo(ArrayList()) { LocalDeviceQRCodeInfo(it) }
    }
}
