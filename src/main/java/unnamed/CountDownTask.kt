package unnamed

import android.os.Handler
import android.os.Looper

/**
 * A count-down of [millis] on the main thread: [onTick] each second with the whole seconds left, then
 * [onFinish]. [cancel] stops it without finishing.
 */
abstract class CountDownTask(private val millis: Long) {

    private val handler = Handler(Looper.getMainLooper())
    private var left = 0
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            left--
            if (left <= 0) {
                running = false
                onFinish()
            } else {
                onTick(left)
                handler.postDelayed(this, 1000L)
            }
        }
    }

    fun start() {
        cancel()
        running = true
        left = ((millis + 999) / 1000).toInt()
        onTick(left)
        handler.postDelayed(tick, 1000L)
    }

    fun cancel() {
        running = false
        handler.removeCallbacks(tick)
    }

    abstract fun onTick(secondsLeft: Int)

    abstract fun onFinish()
}
