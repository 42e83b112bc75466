/*
 * Checks whether the device's current Wi-Fi network matches a given SSID. The WifiManager is
 * looked up once, on first use, from the context held by AppContextHolder. isCurrentWifi reads the
 * connection and hands the comparison to isSsidMatch.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils
import com.hikvision.ys.pub.wifi.StringUtils

object WifiBizUtil {
    @JvmField
    val wifiManagerLazy = lazy {
        (AppContextHolder.instance.context
                as Application).applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    @JvmStatic
    fun isCurrentWifi(targetSSid: String): Boolean {
        var result = false
        // Returns false when Wi-Fi is off or there is no connection info or SSID; otherwise it
        // compares ignoring case.
        if (wifiManagerLazy.value.isWifiEnabled) {
            val connectionInfo = wifiManagerLazy.value.connectionInfo
            if (connectionInfo != null && connectionInfo.ssid != null) {
                LogUtil.d("WifiBizUtil", "isCurrentTheWifi(),currentSSid-> " + connectionInfo.ssid)
                val ssid = connectionInfo.ssid
                result = isSsidMatch(targetSSid, ssid, true)
            }
        }
        return result
    }

    @JvmStatic
    fun isSsidMatch(ssid: String, currentSsid: String, ignoreCase: Boolean): Boolean {
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(currentSsid)) {
            return false
        }
        var matched =
            (if (ignoreCase) ssid.equals(currentSsid, ignoreCase = true) else (ssid == currentSsid))
        // Only currentSsid is converted for the retry; the target is compared exactly as given.
        if (!matched) {
            // retry with the SSID as converted by StringUtils
            val removeSsidQuotation = StringUtils.removeQuotation(currentSsid)
            // Android reports a UTF-8 SSID wrapped in double quotes, so a target such as Home
            // fails the first comparison against the quoted form and only this retry can match it.
            matched = (if (ignoreCase) ssid.equals(
                removeSsidQuotation,
                ignoreCase = true
            ) else (ssid == removeSsidQuotation))
        }
        return matched
    }
}
