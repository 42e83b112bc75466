package com.hikvision.hikconnect.sdk.common

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * A task that runs [doInBackground] on a worker thread, with [onPreExecute] before it and [onPostExecute] after
 * it on the main thread.
 */
abstract class HikAsyncTask<Params, Progress, Result> {

    private val mainHandler = Handler(Looper.getMainLooper())

    protected open fun onPreExecute() {}

    protected abstract fun doInBackground(vararg params: Params): Result

    protected open fun onPostExecute(result: Result?) {}

    /** Starts the task; must be called on the main thread. */
    fun execute(vararg params: Params): HikAsyncTask<Params, Progress, Result> {
        onPreExecute()
        EXECUTOR.execute {
            val result = doInBackground(*params)
            mainHandler.post { onPostExecute(result) }
        }
        return this
    }

    companion object {
        private val EXECUTOR: Executor = Executors.newCachedThreadPool()
    }
}
