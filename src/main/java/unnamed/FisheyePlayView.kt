package unnamed

/** The play view of a fisheye window: the mode it shows the picture in, and whether the mode can be changed now. */
interface FisheyePlayView {
    /** 0 four PTZ views, 1 180° panorama, 2 360° panorama, 4 bowl, 5 bucket; others the plain fisheye. */
    val fisheyeMode: Int

    val isEnabledState: Boolean
}
