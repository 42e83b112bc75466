package unnamed

import java.util.Timer

/** A screen that runs a countdown (e.g. before a code may be sent again) and is told when it ends. */
interface CountdownHost {
    var timer: Timer?

    fun onCountdownFinished()
}
