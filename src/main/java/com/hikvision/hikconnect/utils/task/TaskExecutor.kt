package com.hikvision.hikconnect.utils.task

import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs queued tasks, at most [maxRunning] at a time, on a pool of worker threads. Tasks are queued in
 * [pendingTasks] (ConvergenceTask.enqueue does that and then calls [scheduleNext]); a task that ends reports
 * to [finish], which starts the next. When nothing is pending or running any more, [executeListeners] hear
 * onAllTaskComplete.
 */
class TaskExecutor(private val maxRunning: Int) {

    val tag = "TaskExecutor"

    val pendingTasks = LinkedList<Runnable>()
    val runningTasks = ArrayList<Runnable>()

    /** Told of each task queued. */
    val listeners = ArrayList<TaskListener>()

    /** Told when the queue has run empty. */
    val executeListeners = ArrayList<ExecuteListener>()

    private val pool: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, tag).apply { isDaemon = true }
    }

    interface TaskListener {
        fun onTaskEnqueued(task: Runnable)
    }

    abstract class ExecuteListener {
        open fun onAllTaskComplete() {}
    }

    /** Starts pending tasks while fewer than maxRunning run. */
    fun scheduleNext() {
        val toStart = ArrayList<Runnable>()
        synchronized(this) {
            while (runningTasks.size < maxRunning && pendingTasks.isNotEmpty()) {
                val task = pendingTasks.removeFirst()
                runningTasks.add(task)
                toStart.add(task)
            }
        }
        toStart.forEach { pool.execute(it) }
    }

    /** [task] has ended (well or not): the next one starts, or the listeners hear that all are done. */
    fun finish(task: Runnable) {
        val allDone = synchronized(this) {
            runningTasks.remove(task)
            runningTasks.isEmpty() && pendingTasks.isEmpty()
        }
        if (allDone) {
            ArrayList(executeListeners).forEach { it.onAllTaskComplete() }
        } else {
            scheduleNext()
        }
    }
}
