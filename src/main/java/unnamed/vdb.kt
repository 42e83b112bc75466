package unnamed

import io.reactivex.Flowable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit
import org.reactivestreams.Subscriber

/**
 * Throttles [source]: the first item passes, then at most one item (the latest) per [timeout];
 * with [emitLast] the latest item still pending when the source completes is emitted too.
 */
class vdb<T : Any>(
    private val source: Flowable<T>,
    private val timeout: Long,
    private val unit: TimeUnit,
    private val scheduler: Scheduler,
    private val emitLast: Boolean
) : Flowable<T>() {

    override fun subscribeActual(s: Subscriber<in T>) {
        source.throttleLatest(timeout, unit, scheduler, emitLast).subscribe(s)
    }
}
