/*
 * Provides a base for a unit of work identified by its task key, which runs on a TaskExecutor and
 * fans its lifecycle events out to a list of TaskCallbacks. equals and hashCode use only
 * getTaskKey, so enqueue rejects a second task with the same key while one is pending or running.
 * After a successful enqueue, the executor's listeners are told and scheduleNext is called. run
 * then calls onBefore on each callback, runs process, and lets complete decide when onComplete or
 * onError reaches the callbacks.
 */
package unnamed

import com.hikvision.hikconnect.utils.task.TaskExecutor
import java.io.IOException
import javax.xml.parsers.ParserConfigurationException
import javax.xml.transform.TransformerException
import org.xml.sax.SAXException

abstract class ConvergenceTask<T>(val target: T) : Runnable, TaskCallback {
    val taskName = "ConvergenceTask"
    /**
     * Order is the task itself first, then one ExecutorTaskCallback for each successful enqueue,
     * and each callback is notified in that order.
     */
    var callbacks: ArrayList<TaskCallback> = ArrayList()

    init {
        // the task receives its own lifecycle callbacks first
        callbacks.add(this)
    }

    abstract fun getTaskKey(): String

    fun enqueue(taskExecutor: TaskExecutor): Boolean {
        AppLogger.logDebug(taskName, CommonHelpers.newBuilderFrom("Start Enqueue [").append(getTaskKey()).append(']').toString())
        // The duplicate check and the insertion share the executor lock, so two threads cannot
        // both add the same key; the notifications after it run outside the lock.
        synchronized(taskExecutor) {
            if (taskExecutor.pendingTasks.contains(this) || taskExecutor.runningTasks.contains(this)) {
                AppLogger.logWarn(taskExecutor.tag, "Duplicate [${this.getTaskKey()}]")
                return false
            }
            AppLogger.logDebug(taskExecutor.tag, "Enqueue [${this.getTaskKey()}]")
            taskExecutor.pendingTasks.addLast(this)
        }
        // This callback is attached only once the task is queued, so a rejected duplicate never
        // reports to the executor.
        val callback = ExecutorTaskCallback(taskExecutor, this)
        callbacks.add(callback)
        val iterator = taskExecutor.listeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onTaskEnqueued(this)
        }
        taskExecutor.scheduleNext()
        return true
    }

    /**
     * By default completion is immediate; an override may call callback.onComplete or onError
     * later, and either call reaches every registered callback.
     */
    open fun complete(target: T, callback: TaskCallback) {
        callback.onComplete()
    }

    @Throws(IOException::class, ParserConfigurationException::class, TransformerException::class, SAXException::class)
    open fun process(target: T) {
    }

    override fun run() {
        AppLogger.logDebug("ConvergenceTask", CommonHelpers.newBuilderFrom("Before [").append(getTaskKey()).append(']').toString())
        // Used only to log the cost in milliseconds for the complete and error paths.
        val timestamp = System.currentTimeMillis()
        val callbackIterator = callbacks.iterator()
        while (callbackIterator.hasNext()) {
            callbackIterator.next().onBefore()
        }
        try {
            process(target)
            AppLogger.logDebug("ConvergenceTask", "Complete [" + this.getTaskKey() + "], cost=" + (System.currentTimeMillis() - timestamp))
            complete(target, object : TaskCallback {
                override fun onBefore() {
                }

                override fun onComplete() {
                    val completeIterator = callbacks.iterator()
                    while (completeIterator.hasNext()) {
                        completeIterator.next().onComplete()
                    }
                }

                override fun onError(e: Exception?) {
                    val errorIterator = callbacks.iterator()
                    while (errorIterator.hasNext()) {
                        errorIterator.next().onError(e)
                    }
                }
            })
            return
        } catch (e: Exception) {
            AppLogger.logError("ConvergenceTask", CommonHelpers.newBuilderFrom("Error [").append(getTaskKey()).append("], cost=").append(System.currentTimeMillis() - timestamp).toString())
            val errorIterator2 = callbacks.iterator()
            while (errorIterator2.hasNext()) {
                errorIterator2.next().onError(e)
            }
            return
        }
    }

    override fun onBefore() {
    }

    override fun onComplete() {
    }

    override fun onError(e: Exception?) {
    }

    override fun equals(other: Any?): Boolean {
        // A non-ConvergenceTask gives a null key on the right-hand side, and since getTaskKey
        // returns a non-null String the result is false.
        return getTaskKey() == (if (other is ConvergenceTask<*>) other else null)?.getTaskKey()
    }

    override fun hashCode(): Int {
        return getTaskKey().hashCode()
    }
}
