/*
 * Answers Flutter method-channel calls about the phone's Wi-Fi, through one lazily made shared
 * instance; init and setNative2FlutterMethod do nothing.
 */
package unnamed

import android.content.Context

/** The Wi-Fi channel: the pages ask for the Wi-Fi the phone is on (its name without quotes). */
class WifiChannelPlugin private constructor() : ChannelHandler {

    override fun getChannelName(): String = CHANNEL_NAME

    override fun init(context: Context) {
    }

    override fun setNative2FlutterMethod(hcNative2FlutterMethod: FlutterChannelApi.HcNativeToFlutterMethod) {
    }

    override fun onMethodCall(call: MethodCall2, result: FlutterChannelApi.MethodResult) {
        when (call.method) {
            "getCurrentWifiSsid" -> {
                val wifiManager = WifiBizUtil.wifiManagerLazy.value
                // Wi-Fi switched off gives null, sent as an empty string; the surrounding quotes
                // are stripped, so "\"Home\"" becomes Home.
                val ssid = if (wifiManager.isWifiEnabled) wifiManager.connectionInfo?.ssid else null
                result.success(ssid?.removeSurrounding("\"") ?: "")
            }
            "isCurrentWifi" -> {
                val ssid = call.arguments as? String
                // A missing, non-string or empty argument gets an error with the channel name as
                // its code, and isCurrentWifi is not called.
                if (ssid.isNullOrEmpty()) {
                    result.error(CHANNEL_NAME, "arguments is null", null)
                    return
                }
                result.success(WifiBizUtil.isCurrentWifi(ssid))
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        const val CHANNEL_NAME = "hc_wifi_method_channel"

        @JvmStatic
        val instance: WifiChannelPlugin by lazy { WifiChannelPlugin() }
    }
}
