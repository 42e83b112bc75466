package unnamed

/**
 * A button that redraws when the play of the page's selected window changes. The player's other
 * calls (start, success, stop, failure, ...) do nothing unless the button overrides them; the
 * defaults are AppHelpers' handlePlay* calls.
 */
interface PlayStatusListener {
    fun onPlayStatusChanged()

    fun onPlayReady() {}
    fun onPlayStart() {}
    fun onPlaySuccess() {}
    fun onPlayStop() {}
    fun onPlayFinished() {}
    fun onStreamTypeChanged(streamType: Int) {}
    fun onPlayStatusChanged(enable: Boolean) = AppHelpers.handlePlayStatusChanged(this, enable)
    fun onPlayPaused() = AppHelpers.handlePlayPaused(this)
    fun onPlayResumed() = AppHelpers.handlePlayResumed(this)
    fun onPlayReleased() = AppHelpers.handlePlayReleased(this)
    fun onPlaySpeedChanged(speed: Int) = AppHelpers.handlePlaySpeedChanged(this, speed)
    fun onVideoSizeChanged(width: Int, height: Int) = AppHelpers.handleVideoSizeChanged(this, width, height)
    fun onPlayRetry() = AppHelpers.handlePlayRetry(this)
    fun onPlayFailed(errorCode: Int, errorMsg: String) = AppHelpers.handlePlayFailed(this, errorCode, errorMsg)
    fun onPlayBuffering() = AppHelpers.handlePlayBuffering(this)
    fun onPlayExtraChanged(playExtra: Map<String, Any>) = AppHelpers.handlePlayExtraChanged(this, playExtra)
}
