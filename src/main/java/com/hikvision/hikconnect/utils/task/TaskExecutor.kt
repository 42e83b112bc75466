package com.hikvision.hikconnect.utils.task

import unnamed.AppLogger
import unnamed.ConvergenceTask
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs queued tasks, at most [maxRunning] at a time. A task enters [pendingTasks] through
 * ConvergenceTask.enqueue, moves to [runningTasks] in [scheduleNext] and leaves it when its
 * ExecutorTaskCallback hears the end. When both queues are empty, every listener hears
 * onAllTaskComplete.
 */
class TaskExecutor(val maxRunning: Int) {

    val tag = "TaskExecutor"
    val pendingTasks = LinkedList<Runnable>()
    val runningTasks = LinkedList<Runnable>()
    val executeListeners: MutableList<ExecuteListener> = CopyOnWriteArrayList()
    val listeners: List<ExecuteListener>
        get() = executeListeners

    private val threadPool: ExecutorService = Executors.newCachedThreadPool()

    fun scheduleNext() {
        val toRun = ArrayList<Runnable>()
        synchronized(this) {
            while (runningTasks.size < maxRunning && pendingTasks.isNotEmpty()) {
                val task = pendingTasks.removeFirst()
                runningTasks.addLast(task)
                toRun.add(task)
            }
        }
        toRun.forEach { threadPool.execute(it) }
    }

    /** Called by the task's ExecutorTaskCallback when it ends, with or without success. */
    fun finish(task: ConvergenceTask<*>, error: Exception?, success: Boolean) {
        val allDone: Boolean
        synchronized(this) {
            runningTasks.remove(task as Runnable)
        }
        if (success) {
            executeListeners.forEach { it.onTaskSuccess(task) }
        } else {
            AppLogger.logWarn(tag, "Task error [${task.getTaskKey()}]")
            executeListeners.forEach { it.onTaskError(task, error) }
        }
        scheduleNext()
        synchronized(this) {
            allDone = runningTasks.isEmpty() && pendingTasks.isEmpty()
        }
        if (allDone) {
            executeListeners.forEach { it.onAllTaskComplete() }
        }
    }

    /** Removes a task that has not started yet; its listeners hear onTaskCancel. */
    fun cancel(task: ConvergenceTask<*>): Boolean {
        val removed = synchronized(this) { pendingTasks.remove(task as Runnable) }
        if (removed) {
            executeListeners.forEach { it.onTaskCancel(task) }
        }
        return removed
    }

    abstract class ExecuteListener {
        open fun onTaskEnqueued(task: ConvergenceTask<*>) {}
        open fun onTaskStart(task: ConvergenceTask<*>) {}
        open fun onTaskSuccess(task: ConvergenceTask<*>) {}
        open fun onTaskError(task: ConvergenceTask<*>, e: Exception?) {}
        open fun onTaskCancel(task: ConvergenceTask<*>) {}
        open fun onAllTaskComplete() {}
    }
}
