/*
 * Device categories, each with the string value used to look it up.
 */
package hik.common.os.deviceconfigwebview.model

enum class DeviceType(val value: String) {
    IPC("IPC"),
    VIRTUAL_NVR("VIRTUAL_NVR"),
    NVR("NVR"),
    AX_HUB("AX_HUB"),
    AX_HYBRID_PRO("AXHybridPRO"),
    DVR("DVR"),
    SPEED_DOME("SPEED_DOME"),
    STORAGE_BOX("STORAGE_BOX"),
    ACCESS_CONTROL("AccessControl"),
    FALL_RADAR("FallRadar"),
    OTHER("OTHER")
    ;

    companion object {
        @JvmStatic
        fun from(stringValue: String): DeviceType {
            return values().find { it.value == stringValue }
                ?: throw IllegalArgumentException("unknown type '$stringValue for DeviceType")
        }
    }
}
