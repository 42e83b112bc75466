package com.hikvision.hikconnect.sdk.androidpn.v2

/**
 * Languages whose spoken push sounds for the second panel family ship inside the app (raw
 * resources named after the sound and [channelSuffix]); [language] is the app's language code.
 */
enum class PyronixVoicePushLanguageModel(val language: String, val channelSuffix: String) {
    EN("en", "_en"),
    DE("de", "_de"),
    FR("fr", "_fr"),
    ES("es", "_es"),
    IT("it", "_it");

    companion object {
        /** The channel suffix of [language], or null when no built-in sounds exist for it. */
        @JvmStatic
        fun getChannelSuffix(language: String?): String? =
            values().firstOrNull { it.language == language }?.channelSuffix
    }
}
