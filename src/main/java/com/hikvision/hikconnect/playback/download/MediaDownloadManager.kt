package com.hikvision.hikconnect.playback.download

import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.sdk.localmgt.download.DownloadHelper
import com.hikvision.hikconnect.ysplayer.api.processor.IMediaDownloadProcessor
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import unnamed.AppContextHolder

/**
 * Runs one playback download at a time, into the album folder (the span's file is named by camera
 * and start time). The result reaches the listener on the main thread; the album shows the file's
 * download state from its DownloadHelper task.
 */
object MediaDownloadManager {

    private val worker = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var current: IMediaDownloadProcessor? = null

    @Volatile
    var currentTask: DownloadHelper.DownloadTask? = null
        private set

    /** The span each album file was (or is being) downloaded from, by file path, to start it again. */
    private val spans = ConcurrentHashMap<String, IMediaDownloadProcessor.DownloadTaskParams>()

    /** The span of the download running now, if any. */
    val currentParams: IMediaDownloadProcessor.DownloadTaskParams?
        get() = if (current == null) null else currentTask?.let { spans[it.albumFilePath] }

    fun paramsOf(filePath: String?): IMediaDownloadProcessor.DownloadTaskParams? = filePath?.let { spans[it] }

    fun albumDir(): File {
        val context = AppContextHolder.instance.context
        return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir, "album")
    }

    fun hasDownloadingTask(): Boolean = current != null

    fun startDownload(params: IMediaDownloadProcessor.DownloadTaskParams, listener: IMediaDownloadProcessor.DownloadListener) {
        if (current != null) return
        val processor = IMediaDownloadProcessor.create()
        current = processor
        if (params.filePath == null) {
            params.filePath = File(albumDir(), "${params.deviceSerial}_${params.channelNo}_${params.startTime}.mp4").absolutePath
        }
        val task = DownloadHelper.DownloadTask(params.filePath!!, DownloadHelper.FileInfo())
        spans[task.albumFilePath] = params
        currentTask = task
        DownloadHelper.instance.addTask(task)
        worker.execute {
            task.state = 1
            processor.start(params, object : IMediaDownloadProcessor.DownloadListener {
                override fun onDownloadFinished(params: IMediaDownloadProcessor.DownloadTaskParams, file: File) {
                    task.fileInfo.fileSize = file.length()
                    task.downloadedSize = task.fileInfo.fileSize
                    task.state = 3
                    mainHandler.post {
                        if (current === processor) {
                            current = null
                            listener.onDownloadFinished(params, file)
                        }
                    }
                }

                override fun onDownloadFailed(params: IMediaDownloadProcessor.DownloadTaskParams, errorCode: Int) {
                    task.state = 4
                    mainHandler.post {
                        if (current === processor) {
                            current = null
                            listener.onDownloadFailed(params, errorCode)
                        }
                    }
                }
            })
        }
    }

    fun stopDownload() {
        val processor = current ?: return
        current = null
        currentTask?.state = 4
        processor.stop()
    }
}
