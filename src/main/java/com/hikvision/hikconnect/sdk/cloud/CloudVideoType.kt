package com.hikvision.hikconnect.sdk.cloud

/**
 * 回放视频类型
 */
enum class CloudVideoType(val type: Int) {
    // 定时录像回放
    TIME(1),
    // 事件回放
    EVENT(2)
}
