package unnamed

import io.reactivex.Scheduler

/** The I/O pool under the name the SaaS detail presenter uses: [Schedulers.io]. */
typealias BackgroundSchedulers = Schedulers

/** The main-thread scheduler under the name the SaaS detail presenter uses. */
object MainThreadSchedulers {
    @JvmStatic
    fun main(): Scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
}
