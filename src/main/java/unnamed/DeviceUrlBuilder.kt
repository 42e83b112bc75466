package unnamed

import hik.common.os.deviceconfigwebview.model.DeviceInfo

object DeviceUrlBuilder {
    /**
     * The page to load after a device page finished loading; null when the loaded page stays.
     * The pages opened here need no second load.
     */
    @JvmStatic
    fun getInitialUrl(deviceInfo: DeviceInfo): String? = null
}
