package unnamed

/** Follows the video quality switches of a live window. */
interface QualityListener : LivePlayComponent2 {
    fun onQualitySwitchStart()

    fun onQualityChanged()
}
