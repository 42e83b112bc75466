package unnamed

/**
 * The call of one ring-page window: once answered, the window's talk with the calling device
 * (a [TalkController]); ending it stops the talk and the window's play, and the page can ask whether
 * it already ended.
 */
class RingCallController(livePlayController: LivePlayController) : TalkController(livePlayController) {

    var checkIfCallEnded: Boolean = false
        private set

    val parentView: AxiomToastTarget
        get() = view

    fun endCall() {
        checkIfCallEnded = true
        resetTalk()
        livePlayController.stopPlay()
    }
}
