package unnamed

/**
 * The quality controller of a playback window: the quality chosen on the quality page is applied
 * by playing the window again at it (applyQuality(null) plays again at the quality last chosen).
 */
open class PlaybackQualityPresenter(val playbackController: PlaybackPlayController) : PlayController(playbackController) {

    /** The video level the window plays back at. */
    var quality: Int = 2
        private set

    /** The window's play info (its play type). */
    val playParam: PlaybackPlayInfo
        get() = playbackController.playInfo

    fun isPlaying(): Boolean = playbackController.isPlaying()

    fun applyQuality(quality: Int?) {
        if (quality != null) this.quality = quality
        playbackController.startPlay(true)
    }
}
