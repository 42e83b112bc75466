package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

/** The playback of a window: its player's messages come through its PlayHandler. */
open class BasePlaybackController {

    /**
     * Takes a playback window's player messages on the main thread and hands each to the window's
     * controllers (the group first) until one takes it.
     */
    open class PlayHandler(private val window: WindowPlayController) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            window.dispatch(msg)
        }
    }
}
