/*
 * Tags playback by its source, each constant carrying a lowercase code.
 */
package hik.common.os.qualitystatics.type

import androidx.annotation.Keep

@Keep
enum class PlaybackType(val type: String) {
    // 设备解密站
    EZVIZ("ezviz"),

    // 云解密站
    CLOUD("cloud")
}
