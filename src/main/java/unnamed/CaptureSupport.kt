package unnamed

/**
 * Whether the window of this controller cannot take a picture now: a picture is taken of what the
 * window plays, so a window with no source or one that is not playing has nothing to capture.
 */
fun PlayController.isCaptureUnsupported(): Boolean =
    controller.getPlaySource() == null || !controller.isPlaying()
