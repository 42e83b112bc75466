package com.hikvision.hikconnect.axiom2.http.bean.constant

/**
 * The network the panel reaches the cloud over (the host status's ezvizNetwork): a link kind
 * (wired, Wi-Fi, mobile) or, on a mobile link, its generation.
 */
enum class EzvizNetworkTypeEnum(val value: String) {
    WIRED("wired"),
    WIFI("wifi"),
    MOBILE("mobile"),
    TYPE_2G("2G"),
    TYPE_4G("4G"),
    TYPE_5G("5G");

    companion object {
        /** The type of a reported value (case ignored); null or an unknown value gives null. */
        @JvmStatic
        fun getNetworkType(value: String?): EzvizNetworkTypeEnum? =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
