package unnamed

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The scheduler database and file work runs on. */
object SchedulerProvider {
    @JvmStatic
    val background: Scheduler
        get() = Schedulers.io()
}
