/*
 * Names three timed playback steps, each keeping a snake_case key ending in _duration in type.
 */
package hik.common.os.qualitystatics.type

import androidx.annotation.Keep

@Keep
enum class PlayDurationType(val type: String) {
    // 启动预览耗时
    START_PREVIEW("start_preview_duration"),

    // 搜索录像文件耗时
    SEARCH_RECORD_FILE("search_record_file_duration"),

    // 启动回放耗时
    START_PLAYBACK("start_playback_duration")
}
