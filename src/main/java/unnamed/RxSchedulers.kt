package unnamed

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** Schedulers by their use: [background] runs network requests off the UI thread (RxJava's I/O pool). */
object RxSchedulers {
    @JvmField
    val background: Scheduler = Schedulers.io()
}
