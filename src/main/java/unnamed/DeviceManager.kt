package unnamed

import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

/**
 * The device the add flow is adding: its serial and model, set when the flow has found the device and
 * read by the device-preparation pages (serial, large picture, init introduction).
 * (The account's devices and cameras are com.ys.devicemgr.DeviceManager.)
 */
class DeviceManager private constructor() {

    private var deviceSerial: String? = null

    /** The model of the device being added; OTHER until the flow sets it. */
    var deviceModel: AddDeviceModel = AddDeviceModel(DeviceModel.OTHER)
        private set

    fun getDeviceSerial(): String? = deviceSerial

    /** Starts adding the device [serial] of [model]; [initIntroduce] is its init text (0: none). */
    @JvmOverloads
    fun setAddDevice(serial: String?, model: DeviceModel, initIntroduce: Int = 0) {
        deviceSerial = serial
        deviceModel = AddDeviceModel(model, initIntroduce)
    }

    companion object {
        private val instance = DeviceManager()

        @JvmStatic
        fun getInstance(): DeviceManager = instance
    }
}

/** A model as the add pages show it: the large picture of its group and its init introduction text. */
class AddDeviceModel(val model: DeviceModel, val initIntroduce: Int = 0) {

    /** The large picture (add-device result / search result) of the model's picture group. */
    val bigDeviceImage: Int get() = model.drawable2ResId

    /** The init introduction text resource (0: none; the page keeps its own text). */
    val initTroduce: Int get() = initIntroduce
}
