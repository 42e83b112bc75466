package com.hikvision.hikconnect.axiom2.setting.model

import unnamed.R

/** The encryption of the SMTP connection (key as chosen in the list, resId its name). */
enum class EncryptedTypeEnum(val key: String, val resId: Int) {
    UNENCRYPTED("none", R.string.p02_encryption_none),
    SSL("SSL", R.string.p02_encryption_ssl),
    TLS("TLS", R.string.p02_encryption_tls);

    companion object {
        @JvmStatic
        fun fromKey(key: String?): EncryptedTypeEnum? = values().firstOrNull { it.key == key }
    }
}
