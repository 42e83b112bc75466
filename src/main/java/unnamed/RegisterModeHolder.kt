package unnamed

import com.elvoro.iVMS.base.constant.DeviceConstant

/**
 * The register mode (DeviceConstant.REG_MODE_TYPE_ENUM's value) the local-device edit page opens
 * with; the page that opens it sets it first.
 */
class RegisterModeHolder private constructor() {

    private var mode: Int = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue()

    fun getMode(): Int = mode

    fun setMode(mode: Int) {
        this.mode = mode
    }

    companion object {
        private val instance = RegisterModeHolder()

        @JvmStatic
        fun getInstance(): RegisterModeHolder = instance
    }
}
