package hik.common.os.qualitystatics.type

import androidx.annotation.Keep

/**
 * Codes are the numeric strings "1" to "5", compared as text, not numbers.
 */
@Keep
enum class ModuleType(val type: String) {
    // 语种更新
    LANGUAGE_UPDATE("1"),

    // Web配置
    WEB_CONFIG("2"),

    // 声音
    SOUND("3"),

    // 事件统计
    EVENT_STATICS("4"),

    // Flutter Web Resource更新
    FLUTTER_WEB_UPDATE("5")
}
