/*
 * Wraps a nullable list of video resources linked to a radar record.
 */
package com.hikvision.hikconnect.msg.api.model

class RadarCustomInfo {
    /**
     * 关联视频资源集合
     */
    val radarRelatedVideoResource: List<RadarRelatedVideoInfo>? = null
}
