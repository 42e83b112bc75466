package com.hikvision.hikconnect.sdk.devicemgt.add

/**
 * The add-device flows. [id] is the device type id that the server's device search reports
 * (1 wireless camera, 2 wired camera, 3 unknown: the user picks the kind); the add flow is chosen by
 * the constant, and callers branch on the order of the first four.
 */
enum class AddDeviceType(val id: Int) {
    /** The camera kind whose sub-types (wireless, solar, cellular ...) the user chooses from. */
    MAIN_WIRELESS_IPC(0),
    WIRELESS_IPC(1),
    WIRED_IPC(2),
    UNKNOWN(3),
    ALARM_AX2(4),
    AX_HYBRID_PRO(5),
    ANTI_FALL_RADAR(6),
    SOLAR_IPC(7),
    SMB_IPC(8),
    THERMAL_DETECTOR(9),
    W2S(10),
    YS_DS_HD(11),
    YS_DS_HD2_2(12),
    YS_DOORBELL(13),
    CUSTOM_C6N_IPC(14),
    EZVIZ_C6N_IPC(15),
    CUSTOM_YS_LC1(16),
    EZVIZ_YS_LC1(17),
    C3WN_IPC(18),
    C3N_IPC(19),
    C1C_IPC(20),
    AP_321_ENTRANCE(21),
    AP_502_ENTRANCE(22),
    EXTERNAL_KV6113(23),
    EXTERNAL_KV8113(24),
    EXTERNAL_KV8213(25),
    EXTERNAL_KV8413(26);

    companion object {
        /** The first constant with [id], or null. */
        @JvmStatic
        fun getDeviceTypeById(id: Int): AddDeviceType? = values().firstOrNull { it.id == id }
    }
}
