package com.hikvision.hikconnect.playback.download

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.sdk.arouter.PlaybackDownloadService
import com.hikvision.hikconnect.sdk.eventbus.PlaybackDownloadEvent
import com.hikvision.hikconnect.sdk.filesmgt.Image
import com.hikvision.hikconnect.sdk.localmgt.download.DownloadHelper
import com.hikvision.hikconnect.ysplayer.api.processor.IMediaDownloadProcessor
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * The playback downloads into the album for other modules (MediaDownloadManager runs them): an album file's
 * download state, the running download, and a download started again for an album file.
 */
@Route(path = "/playback/download/service")
class PlaybackDownloadServiceImpl : PlaybackDownloadService {

    override fun init(context: Context?) {
    }

    /** Downloads again the span [image]'s file was downloaded from; the result is posted as a PlaybackDownloadEvent. */
    override fun startDownload(image: Image) {
        val params = MediaDownloadManager.paramsOf(image.bigImagePath) ?: return
        MediaDownloadManager.startDownload(params, object : IMediaDownloadProcessor.DownloadListener {
            override fun onDownloadFinished(params: IMediaDownloadProcessor.DownloadTaskParams, file: File) {
                EventBus.getDefault().post(PlaybackDownloadEvent(PlaybackDownloadEvent.TYPE_SUCCESS))
            }

            override fun onDownloadFailed(params: IMediaDownloadProcessor.DownloadTaskParams, errorCode: Int) {
                EventBus.getDefault().post(PlaybackDownloadEvent(PlaybackDownloadEvent.TYPE_FAILED, errorCode))
            }
        })
    }

    override fun stopDownload() {
        MediaDownloadManager.stopDownload()
    }

    /** The state of the running download (DownloadHelper's: 1 in progress); 0 when none runs. */
    override fun getStatus(): Int =
        if (MediaDownloadManager.hasDownloadingTask()) MediaDownloadManager.currentTask?.state ?: 0 else 0

    /** The id of the download running for channel [channelNo] of [deviceSerial] (its file's); -1 when none. */
    override fun getDownloadTaskId(deviceSerial: String, channelNo: String): Int {
        val params = MediaDownloadManager.currentParams ?: return -1
        if (params.deviceSerial != deviceSerial || params.channelNo.toString() != channelNo) return -1
        return params.filePath?.hashCode() ?: -1
    }

    /** The download state of [image]'s file (DownloadHelper's: 1 in progress, 3 finished); 0 when it has none. */
    override fun getDownloadProgress(image: Image): Int =
        DownloadHelper.instance.getTask(image.bigImagePath)?.state ?: 0
}
