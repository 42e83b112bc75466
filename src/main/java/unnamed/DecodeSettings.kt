package unnamed

/** How the app decodes video (kept in the app's preferences). */
object DecodeSettings {
    private const val PREFS = "decode_settings"

    /** Whether the phone's hardware decoder plays the video (off: the software decoder). */
    @JvmField val HARD_DECODE = Setting.bool(PREFS, "hard_decode")
}
