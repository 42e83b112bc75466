/*
 * Process-wide cache of alarm-panel data keyed by device ID string: home device info, control and
 * host capabilities and channel counts, plus two load flags; nothing here guards concurrent access
 * to the maps.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.HostControlCapResp
import com.hikvision.hikconnect.axiom2.impl.cache.model.AXProHomeDeviceInfo

object AlarmHostCache {
    @JvmField var loaded = false
    /** The areas of the home list's panels are being read. */
    @JvmField var isLoad = false
    @JvmField val axProDeviceInfos = HashMap<String, AXProHomeDeviceInfo>()
    @JvmField val hostControlCaps = HashMap<String, HostControlCapResp>()
    @JvmField val alarmHostCaps = HashMap<String, AlarmHostCap>()
    @JvmField val channelNums = HashMap<String, Int>()

    @JvmStatic
    fun getHomeDeviceInfo(deviceId: String): AXProHomeDeviceInfo? {
        // Returns null when nothing was stored for this ID.
        return axProDeviceInfos[deviceId]
    }
}
