// Stands in for the maker's Wi-Fi configuration SDK (com.hikvision.wifi.configuration): the address helper
// of its one-step configuration.
package com.hikvision.wifi.configuration

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager

object BaseUtil {

    /**
     * The broadcast address of the Wi-Fi network the phone is on (its address with all host bits set, from
     * the DHCP lease), as dotted text; "0.0.0.0" without a lease.
     */
    @JvmStatic
    fun getMaskIpAddress(application: Application): String {
        val wifi = application.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        @Suppress("DEPRECATION")
        val dhcp = wifi?.dhcpInfo ?: return "0.0.0.0"
        if (dhcp.ipAddress == 0) return "0.0.0.0"
        // DhcpInfo keeps addresses little-endian: the first octet is the lowest byte.
        val broadcast = (dhcp.ipAddress and dhcp.netmask) or dhcp.netmask.inv()
        return (0 until 4).joinToString(".") { ((broadcast shr (it * 8)) and 0xFF).toString() }
    }
}
