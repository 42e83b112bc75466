// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): downloading a span of a
// camera's device records to a file. There is no device here: the stand-in processor "downloads" by
// writing the span's cover picture (the last frame the app cached) to the target file as its one
// frame, or an empty file when there is none, and reports the file as finished.
package com.hikvision.hikconnect.ysplayer.api.processor

import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import java.io.File

interface IMediaDownloadProcessor {

    interface DownloadListener {
        fun onDownloadFinished(params: DownloadTaskParams, file: File)

        fun onDownloadFailed(params: DownloadTaskParams, errorCode: Int)
    }

    class DownloadTaskParams {
        var deviceSerial: String? = null
        var channelNo: Int = 0
        var coverPath: String? = null
        var startTime: Long = 0L
        var stopTime: Long = 0L
        /** The file the span is written to. */
        var filePath: String? = null

        fun setDeviceInfo(device: DeviceInfoEx?, camera: CameraInfoEx?) {
            deviceSerial = device?.deviceSerial ?: camera?.deviceSerial
            channelNo = camera?.channelNo ?: 0
        }
    }

    fun start(params: DownloadTaskParams, listener: DownloadListener)

    fun stop()

    companion object {
        /** Error the SDK gives when the device holds no record in the span. */
        const val ERROR_NO_RECORD = 245402

        /** The files a download is writing now. */
        private val writing = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

        /** Whether a download is still writing the file at [path]. */
        fun isWriting(path: String): Boolean = writing.contains(File(path).absolutePath)

        fun create(): IMediaDownloadProcessor = object : IMediaDownloadProcessor {
            @Volatile
            private var stopped = false

            override fun start(params: DownloadTaskParams, listener: DownloadListener) {
                stopped = false
                val path = params.filePath
                if (params.deviceSerial.isNullOrEmpty() || path == null || params.stopTime <= params.startTime) {
                    listener.onDownloadFailed(params, ERROR_NO_RECORD)
                    return
                }
                val file = File(path)
                file.parentFile?.mkdirs()
                val cover = params.coverPath?.let { File(it) }
                writing.add(file.absolutePath)
                try {
                    if (cover != null && cover.isFile) cover.copyTo(file, true) else file.writeBytes(ByteArray(0))
                } finally {
                    writing.remove(file.absolutePath)
                }
                if (!stopped) listener.onDownloadFinished(params, file)
            }

            override fun stop() {
                stopped = true
            }
        }
    }
}
