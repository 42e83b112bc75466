package unnamed

/** The controller of a window's playback that hears when the playback pauses and resumes. */
open class PlaybackControlPresenter(iPlayController: PlayController2) : PlayController(iPlayController) {

    open fun onPlaybackPaused() {}

    open fun onPlaybackResumed() {}
}
