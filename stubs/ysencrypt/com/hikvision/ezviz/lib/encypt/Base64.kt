package com.hikvision.ezviz.lib.encypt

/** Stands in for the device SDK's Base64 helper: plain Base64 text (no line breaks) on android.util.Base64. */
object Base64 {

    @JvmStatic
    fun encode(data: ByteArray): String = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP)

    @JvmStatic
    fun decode(text: String?): ByteArray = android.util.Base64.decode(text ?: "", android.util.Base64.DEFAULT)
}
