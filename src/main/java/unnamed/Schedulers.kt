package unnamed

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers as RxSchedulers

/**
 * RxJava's Schedulers under the names the callers use: [c] and [io] the I/O pool, [b] the
 * computation pool, [e_2] a new thread per task.
 */
object Schedulers {
    @JvmField
    val b: Scheduler = RxSchedulers.computation()

    @JvmField
    val c: Scheduler = RxSchedulers.io()

    @JvmField
    val e_2: Scheduler = RxSchedulers.newThread()

    @JvmField
    val io: Scheduler = RxSchedulers.io()

    @JvmStatic
    fun io(): Scheduler = RxSchedulers.io()
}

typealias elb = Schedulers
