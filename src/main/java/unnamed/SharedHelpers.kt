package unnamed

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.UserDeviceApi

/** Small helpers shared by the panel requests and the ring page: ISAPI relay call, log lines. */
object SharedHelpers {

    /** Sends [apiData] to the device through the relay and returns the reply body; [label] names the call. */
    @JvmStatic
    @Throws(YSNetSDKException::class)
    fun callIsapi(api: UserDeviceApi, deviceSerial: String, apiKey: String, apiData: String, label: String): Any? {
        return api.isapi(deviceSerial, apiKey, apiData).execute()
    }

    @JvmStatic
    fun logWithPrefix(prefix: String, value: String?, tag: String) {
        AppLogger.logDebug(tag, prefix + value)
    }

    @JvmStatic
    fun logJoined(prefix: String, value: String?, tag: String) {
        AppLogger.logDebug(tag, prefix + value)
    }

    @JvmStatic
    fun logIntWithPrefix(value: Int, prefix: String, tag: String) {
        AppLogger.logDebug(tag, prefix + value)
    }

    @JvmStatic
    fun joinWithInt(head: String, value: Int, tail: String): String = head + value + tail
}
