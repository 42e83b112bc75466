package unnamed

import com.hikvision.hikconnect.utils.task.TaskExecutor

/** Reports the end of [task], completed or failed, to the [executor] that runs it. */
class ExecutorTaskCallback(private val executor: TaskExecutor, private val task: Runnable) : TaskCallback {
    override fun onBefore() {
    }

    override fun onComplete() {
        executor.finish(task)
    }

    override fun onError(e: Exception?) {
        executor.finish(task)
    }
}
