package unnamed

import com.hikvision.hikconnect.utils.task.TaskExecutor

/** The executor of the convergence module's tasks. */
object TaskExecutorHolder {
    var executor: TaskExecutor? = TaskExecutor(5)
}
