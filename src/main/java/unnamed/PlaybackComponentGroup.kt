package unnamed

/** The group controller of a playback window (see PlayControllerGroup). */
class PlaybackComponentGroup(controller: IPlayController) : PlayControllerGroup(controller)
