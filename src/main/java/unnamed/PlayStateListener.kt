package unnamed

/** Follows the play state of one live window (see LivePlayController's STATE_ values). */
interface PlayStateListener {
    fun onPlayStateChanged(controller: LivePlayController, state: Int)
}
