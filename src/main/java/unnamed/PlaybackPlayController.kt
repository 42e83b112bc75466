package unnamed

/** The play of one playback window: a window's play (PlayController2) with its playback's play info. */
interface PlaybackPlayController : PlayController2 {
    val playInfo: PlaybackPlayInfo
}

/** How a playback window plays its records: the play type the window's player was started with. */
class PlaybackPlayInfo {
    var playType: Int = 0
}
