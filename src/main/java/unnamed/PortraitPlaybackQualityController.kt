package unnamed

/** The quality controller of a playback window in portrait. */
class PortraitPlaybackQualityController(controller: PlaybackPlayController) : PlaybackQualityPresenter(controller)
