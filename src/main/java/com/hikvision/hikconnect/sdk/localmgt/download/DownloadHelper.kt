package com.hikvision.hikconnect.sdk.localmgt.download

import java.util.concurrent.ConcurrentHashMap

/**
 * The album's file downloads, keyed by the album file path they write: the grid shows a picture's download
 * progress from its task. A task is added when a download starts and keeps its last state.
 */
class DownloadHelper private constructor() {

    /** The file a task downloads. */
    class FileInfo(@JvmField var fileSize: Long = 0)

    /** state: 1 in progress, 3 finished, 5 about to start, anything else failed. */
    class DownloadTask(@JvmField var albumFilePath: String, @JvmField val fileInfo: FileInfo) {
        @JvmField
        var state = 5

        @JvmField
        var downloadedSize = 0L
    }

    private val tasks = ConcurrentHashMap<String, DownloadTask>()

    fun addTask(task: DownloadTask) {
        tasks[task.albumFilePath] = task
    }

    fun getTask(path: String?): DownloadTask? = path?.let { tasks[it] }

    companion object {
        @JvmStatic
        val instance = DownloadHelper()
    }
}
