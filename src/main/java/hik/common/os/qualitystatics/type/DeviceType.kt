/*
 * Maps each device kind to a one-letter string code in type; @Keep protects it from shrinking.
 */
package hik.common.os.qualitystatics.type

import androidx.annotation.Keep

@Keep
enum class DeviceType(val type: String) {
    // IPC
    IPC("c"),

    // NVR
    NVR("d"),

    // AXPRO
    AXPRO("e"),

    // AGENT_DEVICE
    AGENT_DEVICE("f"),

    // 门禁
    ACCESS_CONTROL("h")
}
