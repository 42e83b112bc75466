/*
 * Records each tracked event as a timestamped line in the shared LogStore, tagged ClickEvent
 * without data and DataEvent with it.
 */
package hik.common.os.eventstatistics.local

import unnamed.EventAnalytics
import unnamed.LogStore

/**
 *Describe: 用于在本地日志中打印埋点信息
 */
internal class LocalLogAnalytics : EventAnalytics {

    private val logStore by lazy {
        // Reuses the global store, or creates one and registers it on first access.
        LogStore.instance ?: LogStore().also { LogStore.instance = it }
    }

    override fun track(key: String, map: Map<String, String>?) {
        if (map == null) {
            logStore.logs.add("[${logStore.timestamp()}][ClickEvent]-$key")
        } else {
            logStore.logs.add("[${logStore.timestamp()}][DataEvent]-$key-${map}")
        }
    }
}
