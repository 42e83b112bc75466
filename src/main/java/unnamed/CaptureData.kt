package unnamed

/**
 * The capture controller of a live window: capture() saves a picture of what the window plays and
 * tells its CaptureListeners; path is the last picture saved.
 */
interface CaptureData {
    val path: String?

    fun capture()
}

/** Whether the window of this capture controller plays (only a playing window can be captured). */
fun CaptureData.isPlaying(): Boolean = (this as? LivePlayComponent)?.isPlaying == true
