package unnamed

import android.os.Handler
import android.os.Looper

/**
 * The mirror of one window: the window's picture is shown mirrored left to right ("CENTER") or as
 * the camera sends it ("OFF"). The mode may be set from a worker thread; the picture and the page's
 * waiting dialog change on the main thread.
 */
class MirrorController(playController: PlayController2) : PlayController(playController) {

    @Volatile
    private var mode = "OFF"

    fun isMirrorOn(): Boolean = mode == "CENTER"

    /** Sets the mirror [mode]: "CENTER" switches the mirror over (on when off, off when on), any other mode turns it off. */
    fun setMirrorMode(mode: String) {
        this.mode = if (mode == "CENTER" && !isMirrorOn()) "CENTER" else "OFF"
        Handler(Looper.getMainLooper()).post {
            (controller as? WindowPlayController)?.displayView?.scaleX = if (isMirrorOn()) -1f else 1f
            getPlayView().dismissWaitingDialog()
        }
    }
}
