package unnamed

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The schedulers the app's background work runs on. */
object AppSchedulers {
    /** Cloud and device requests (I/O bound; one thread each, so several run side by side). */
    @JvmField
    val requestScheduler: Scheduler = Schedulers.io()

    /** Gathering the results of several requests. */
    @JvmField
    val resultScheduler: Scheduler = Schedulers.computation()

    /** Other background work. */
    @JvmField
    val background: Scheduler = Schedulers.io()
}
