package unnamed

import io.reactivex.Scheduler

typealias AndroidSchedulers = io.reactivex.android.schedulers.AndroidSchedulers

/** The main-thread scheduler of RxAndroid: [b] is AndroidSchedulers.mainThread(). */
object wbb {
    @JvmStatic
    fun b(): Scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
}
