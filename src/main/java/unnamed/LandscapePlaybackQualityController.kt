package unnamed

/** The quality controller of a playback window in landscape. */
class LandscapePlaybackQualityController(controller: PlaybackPlayController) : PlaybackQualityPresenter(controller)
