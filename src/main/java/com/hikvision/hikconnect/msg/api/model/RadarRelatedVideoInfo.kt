/*
 * Identifies one linked video by device serial and channel, and flattens it to string pairs.
 */
package com.hikvision.hikconnect.msg.api.model

class RadarRelatedVideoInfo {

    /**
     * 视频资源对应的通道号
     */
    val relatedChannelID: Int? = null

    /**
     * 视频资源所属设备序列号
     */
    var relatedDeviceSerialNumber: String? = null

    /**
     * Null fields are left out, so both null gives an empty map; channel 3 becomes "3".
     */
    fun convertToMap(): Map<String, String> {
        val map = HashMap<String, String>()
        relatedDeviceSerialNumber?.let {
            map["relatedDeviceSerialNumber"] = it
        }
        relatedChannelID?.let {
            map["relatedChannelID"] = it.toString()
        }
        return map
    }
}
