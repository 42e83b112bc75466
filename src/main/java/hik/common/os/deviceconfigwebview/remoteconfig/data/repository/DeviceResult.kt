package hik.common.os.deviceconfigwebview.remoteconfig.data.repository

/**
 * The result of a request to the device: its data, or what went wrong.
 */
sealed class DeviceResult<out T> {
    data class Success<T>(val data: T) : DeviceResult<T>()
    data class Failure(val message: String?, val error: Throwable? = null) : DeviceResult<Nothing>()
}
