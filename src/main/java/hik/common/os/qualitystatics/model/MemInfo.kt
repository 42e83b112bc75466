package hik.common.os.qualitystatics.model

import androidx.annotation.Keep

/**
 * <p>
 * Description: 内存使用信息
 */
@Keep
data class MemInfo(
    var maxUsed: Int = 0,
    var minUsed: Int = 0,
    var aveUsed: Int = 0,
    var midUsed: Int = 0
)
