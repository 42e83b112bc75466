package unnamed

import io.reactivex.disposables.Disposable

/** The panel requests still running for the home page; dropped with the home page's state. */
object RequestHelper {
    @JvmStatic
    val pendingRequests: MutableList<Disposable> = ArrayList()
}
