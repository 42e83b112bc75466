package unnamed

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** Schedulers for background work: [background] for blocking tasks, [combiner] for joining their results. */
object TaskSchedulers {
    @JvmField
    val background: Scheduler = Schedulers.io()

    @JvmField
    val combiner: Scheduler = Schedulers.computation()
}
