package unnamed

/** The video a live window asks of its camera. */
class VideoInfo {
    /** 0 basic, 1 SD, 2 HD (the default), 3 super HD. */
    var videoLevel: Int = 2
}
