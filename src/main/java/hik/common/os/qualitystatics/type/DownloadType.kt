/*
 * Names three download sources, each storing its string code in type.
 */
package hik.common.os.qualitystatics.type

import androidx.annotation.Keep

@Keep
enum class DownloadType(val type: String) {
    // 设备解密站
    EQUIPMENT_EZVIZ("equipmentEzviz"),

    // 云解密站
    CLOUD("cloud"),

    // HiPlayer
    EQUIPMENT_HIPLAYER("equipmentHiplayer")
}
