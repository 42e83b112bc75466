package unnamed

/**
 * Follows the play state of one live window (see LivePlayController's STATE_ values). The state
 * change comes to onPlayStateChanged, which by default tells it as a start (onPlayStart,
 * onPlaySuccess), a stop (onPlayStop, onPlayEnd) or a failure (onPlayFail); a listener overrides
 * the calls it needs.
 */
interface PlayStateListener {
    fun onPlayStateChanged(controller: LivePlayController, state: Int) {
        when (state) {
            LivePlayController.STATE_PLAYING -> {
                onPlayStart()
                onPlaySuccess()
            }
            LivePlayController.STATE_STOPPED -> {
                onPlayStop()
                onPlayEnd()
            }
            LivePlayController.STATE_FAILED -> onPlayFail()
        }
    }

    fun onPlayStart() {}

    fun onPlaySuccess() {}

    fun onPlayStop() {}

    fun onPlayEnd() {}

    fun onPlayFail() {}

    fun onPlayStatusChange(playStatus: Boolean, invalidStatus: Boolean) {}

    fun onComponentShow(componentIndex: Int) {}

    fun onComponentHide(componentIndex: Int) {}

    fun onComponentUpdate(componentIndex: Int) {}
}
