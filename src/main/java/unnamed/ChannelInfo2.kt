package unnamed

/** The distribution channel read from the APK, and the other fields that came with it. */
data class ChannelInfo2(
    val channel: String?,
    val extraInfo: Map<String, String>
)
