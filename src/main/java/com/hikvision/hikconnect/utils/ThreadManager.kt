package com.hikvision.hikconnect.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The app's worker threads for short jobs that mustn't run on the main thread. */
class ThreadManager private constructor() {

    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun execute(task: Runnable) {
        executor.execute(task)
    }

    companion object {
        private val instance = ThreadManager()

        @JvmStatic
        fun getInstance(): ThreadManager = instance
    }
}
