package unnamed

import com.hikvision.hikconnect.utils.task.TaskExecutor

/** Tells the executor the stages of one of its tasks, so it can start the next one. */
class ExecutorTaskCallback(val executor: TaskExecutor, val task: ConvergenceTask<*>) : TaskCallback {
    override fun onBefore() {
        executor.executeListeners.forEach { it.onTaskStart(task) }
    }

    override fun onComplete() {
        executor.finish(task, null, true)
    }

    override fun onError(e: Exception?) {
        executor.finish(task, e, false)
    }
}
