package unnamed

import com.hikvision.hikconnect.sdk.devicemgt.add.AddDeviceType
import com.hikvision.hikconnect.sdk.devicemgt.add.NetConfigType
import com.hikvision.ys.pub.ap.NetConfigPurpose

/**
 * What the add-device flow has gathered so far: why the device is being configured, the device (serial,
 * type, verify code) and how it gets onto the network. The pages of the flow fill it in turn.
 */
class AddConfigManager private constructor() {

    var purpose: NetConfigPurpose = NetConfigPurpose.DEVICE_ADD
    var deviceSerial: String? = null
    var verifyCode: String = ""
    /** The device's model name (e.g. from the search or the QR code). */
    var deviceType: String? = null
    var deviceSubCategory: String? = null
    var macIp: String? = null
    var addDeviceType: AddDeviceType? = null
    var netConfigType: NetConfigType? = null
    /** The device must be reset before it is configured. */
    var needResetDevice: Boolean = false

    /** The page of the flow the user is on (1: back on the search page). */
    var state: Int = 0
        private set

    fun updateState(state: Int) {
        this.state = state
    }

    companion object {
        private val instance = AddConfigManager()

        @JvmStatic
        fun getInstance(): AddConfigManager = instance
    }
}

/** The add flow's configuration, as the search observers read it. */
object NetConfigHolder {
    @JvmStatic
    fun getConfig(): AddConfigManager = AddConfigManager.getInstance()
}
