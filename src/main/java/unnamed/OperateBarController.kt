/*
 * The showing flag is the bar's state. show() sets it and restarts a 5 s timer on a main-looper
 * Handler, whose callback clears the flag when the hide message arrives. Calling show() again
 * within 5 s pushes the hide back.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.liveplay.entrance.page.EntranceLivePlayFragment

/** The operation bar of one entrance window: shown on demand, hidden 5 s later ([hideMsg]). */
class OperateBarController(livePlayController: LivePlayController) : LivePlayComponent(livePlayController) {

    val hideMsg = 1

    private var showing = false

    val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == hideMsg) showing = false
        // Returns true only for the hide message, marking it handled; other messages go on to the
        // Handler's own handling.
        msg.what == hideMsg
    }

    fun isShowing(): Boolean = showing

    fun show() {
        showing = true
        handler.removeMessages(hideMsg)
        handler.sendEmptyMessageDelayed(hideMsg, 5000L)
    }

    fun getEntranceFragment(): EntranceLivePlayFragment? = livePlayController.fragment as? EntranceLivePlayFragment

    override fun reset() {
        // Drops a pending hide so it cannot fire after the reset.
        handler.removeMessages(hideMsg)
        showing = false
        super.reset()
    }
}
