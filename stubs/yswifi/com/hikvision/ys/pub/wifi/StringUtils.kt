// Stands in for the maker's Wi-Fi configuration library (com.hikvision.ys.pub.wifi): its string helper.
package com.hikvision.ys.pub.wifi

object StringUtils {

    /** [ssid] without the double quotes Android puts around a network name ("\"home\"" -> "home"). */
    @JvmStatic
    fun removeQuotation(ssid: String): String =
        if (ssid.length >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) ssid.substring(1, ssid.length - 1) else ssid
}
