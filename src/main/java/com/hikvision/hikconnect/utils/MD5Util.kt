package com.hikvision.hikconnect.utils

import java.security.MessageDigest

object MD5Util {
    /** Lower-case hex MD5 of the UTF-8 text; null or empty text gives "". */
    @JvmStatic
    fun toMD5(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
