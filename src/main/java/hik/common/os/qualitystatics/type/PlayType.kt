/*
 * Tells preview from playback by a lowercase string in type.
 */
package hik.common.os.qualitystatics.type

import androidx.annotation.Keep

@Keep
enum class PlayType(val type: String) {
    // 预览
    PREVIEW("preview"),

    // 回放
    PLAYBACK("playback")
}
