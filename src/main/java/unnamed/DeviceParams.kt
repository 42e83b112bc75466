package unnamed

/**
 * 设备参数
 *
 * @param deviceId 设备id
 * @param channel 通道号
 * @param extra 扩展参数
 */
class DeviceParams(var deviceId: String, var channel: Int, var extra: String? = null,var isOnline: Boolean = false, var isShared: Boolean = false) {
    /**
     * 设备昵称
     */
    var nickname: String? = null
}
