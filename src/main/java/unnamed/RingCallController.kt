package unnamed

import android.os.Message

/**
 * The call of one ring-page window: ending it stops the window's play, and the page can ask whether
 * it already ended.
 */
class RingCallController(livePlayController: LivePlayController) : LivePlayComponent(livePlayController) {

    var checkIfCallEnded: Boolean = false
        private set

    val parentView: AxiomToastTarget
        get() = view

    fun endCall() {
        checkIfCallEnded = true
        livePlayController.stopPlay()
    }

    override fun handleMessage(what: Int, msg: Message): Boolean = false
}
