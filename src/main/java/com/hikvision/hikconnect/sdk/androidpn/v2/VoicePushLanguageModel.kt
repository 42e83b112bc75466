package com.hikvision.hikconnect.sdk.androidpn.v2

/**
 * Languages that have spoken push sounds (downloaded per language): [language] is the language
 * code the app keeps (the bare code, or the full tag where the region counts, as "pt-BR"),
 * [channelSuffix] what the built-in channel ids of that language end with.
 */
enum class VoicePushLanguageModel(val language: String, val channelSuffix: String) {
    EN("en", "_en"),
    DE("de", "_de"),
    FR("fr", "_fr"),
    ES("es", "_es"),
    IT("it", "_it"),
    NL("nl", "_nl"),
    PL("pl", "_pl"),
    PTRBR("pt-BR", "_ptbr");

    companion object {
        /** The channel suffix of [language], or null when that language has no spoken sounds. */
        @JvmStatic
        fun getChannelSuffix(language: String?): String? =
            values().firstOrNull { it.language == language }?.channelSuffix
    }
}
