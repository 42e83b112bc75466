package hik.common.os.qualitystatics.type

import androidx.annotation.Keep

/**
 * Letters a to i in order; IPC through AXPRO and ACCESS_CONTROL reuse DeviceType codes.
 */
@Keep
enum class UrlType(val type: String) {
    // 设备联网的基础网址
    ETAG("a"),

    // 运营的下载url
    UPDATE("b"),

    // IPC
    IPC("c"),

    // NVR
    NVR("d"),

    // AXPRO
    AXPRO("e"),

    // 声学检测
    SOUND("f"),

    // 统计分析
    EVENT_STATICS("g"),

    // 门禁
    ACCESS_CONTROL("h"),

    // Flutter Web Resource
    FLUTTER_WEB_UPDATE("i")
}
