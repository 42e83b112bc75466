package hik.common.os.qualitystatics.model

import androidx.annotation.Keep

/**
 * <p>
 * Description: cpu使用率信息
 */
@Keep
data class CPUInfo(
    var maxUsage: Double = 0.0,
    var minUsage: Double = 0.0,
    var aveUsage: Double = 0.0,
    var midUsage: Double = 0.0
)
