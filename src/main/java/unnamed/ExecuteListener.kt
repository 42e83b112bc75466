/*
 * Failures are logged as errors with the task's key and the exception message, and the end of all
 * tasks as a debug entry, both under "ConvergenceTask".
 */
package unnamed

import com.hikvision.hikconnect.utils.task.TaskExecutor

/** Logs how the convergence tasks of TaskExecutorHolder's executor end. */
class ExecuteListener : TaskExecutor.ExecuteListener() {

    override fun onTaskError(task: ConvergenceTask<*>, e: Exception?) {
        // A null exception shows as "null" in the message.
        AppLogger.logError("ConvergenceTask", "Task failed [${task.getTaskKey()}]: ${e?.message}")
    }

    override fun onAllTaskComplete() {
        AppLogger.logDebug("ConvergenceTask", "All tasks complete")
    }
}
