/*
 * Reports tracked events to the EventStatisticsManager tracker, paired with a numeric code looked
 * up from the event key.
 */
package hik.common.os.eventstatistics.ezviz

import unnamed.EventAnalytics
import unnamed.EventStatisticsManager

/**
 *Describe: 按事件编码上报数据
 */
internal class EzvizAnalytics: EventAnalytics {

    val eventCodes =    mapOf(
        "FLUTTER_WEB_CHECK_UPDATE_API" to 260003, // 接口请求次数
        "FLUTTER_WEB_CHECK_UPDATE" to 260000, // 检查更新
        "FLUTTER_WEB_DOWNLOAD" to 260001, // 下载
        "FLUTTER_WEB_RESOURCE_REPLACE" to 260002 // 资源替换
    )

    override fun track(key: String, map: Map<String, String>?) {
        // Keys missing from eventCodes, or a null tracker, report nothing.
        eventCodes[key]?.let { EventStatisticsManager.tracker?.report(key, it, map) }
    }
}
