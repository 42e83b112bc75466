/*
 * Ends a host's countdown when a value arrives by cancelling and clearing its timer, then calling
 * onCountdownFinished; errors and completion are ignored.
 */
package unnamed

import io.reactivex.observers.DefaultObserver

internal class CountdownObserver(
    private val host: CountdownHost
) : DefaultObserver<Boolean>() {

    override fun onNext(value: Boolean) {
        val timer = host.timer
        timer?.cancel()
        host.timer = null
        host.onCountdownFinished()
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}
