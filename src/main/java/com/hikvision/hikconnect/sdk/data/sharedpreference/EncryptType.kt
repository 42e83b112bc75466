package com.hikvision.hikconnect.sdk.data.sharedpreference

/** How a preference store keeps its values: as written, or for the system level (the device's own store). */
enum class EncryptType {
    NO_ENCRYPT,
    SYSTEM_LEVEL,
}
