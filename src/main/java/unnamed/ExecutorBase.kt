package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.ThreadFactory

/**
 * A named executor: its tasks run one after another on a thread of that name (a daemon thread when
 * [daemon] is set), or on the threads [threadFactory] makes when one is given.
 */
open class ExecutorBase(val name: String, threadFactory: ThreadFactory?, val daemon: Boolean) : Executor {

    private val worker: ExecutorService = Executors.newSingleThreadExecutor(
        threadFactory ?: ThreadFactory { runnable -> Thread(runnable, name).also { it.isDaemon = daemon } }
    )

    /** Queues [runnable]; the future ends when it has run (or with its failure). */
    open fun submit(runnable: Runnable): Future<Void> {
        val task = FutureTask<Void>(runnable, null)
        worker.execute(task)
        return task
    }

    override fun execute(command: Runnable) {
        worker.execute(command)
    }
}
