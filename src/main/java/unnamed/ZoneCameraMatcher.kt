/*
 * Reports whether any zone's first related channel matches the given camera serial and channel
 * number. Zones with a null or empty RelatedChanList are skipped, later list entries are never
 * checked, and an empty zone list gives false.
 */
package unnamed

import android.text.TextUtils
import com.hikvision.hikconnect.sdk.pre.model.device.alarmhost.axiom.ZoneStatusInfo

object ZoneCameraMatcher {
    fun hasZoneForCamera(
        zones: List<ZoneStatusInfo>,
        deviceId: String,
        channel: Int
    ): Boolean {
        for (zone in zones) {
            if (zone.config.RelatedChanList != null &&
                zone.config.RelatedChanList.size > 0 &&
                TextUtils.equals(zone.config.RelatedChanList[0].RelatedChan.cameraSeq, deviceId) &&
                zone.config.RelatedChanList[0].RelatedChan.relatedChan == channel
            ) {
                return true
            }
        }
        return false
    }
}
