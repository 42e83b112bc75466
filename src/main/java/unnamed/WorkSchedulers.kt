package unnamed

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The background scheduler for blocking work (device and cloud requests): RxJava's I/O pool. */
object WorkSchedulers {
    @JvmField
    val io: Scheduler = Schedulers.io()
}
