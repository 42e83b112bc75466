/*
 * Declares playback download keyed by Image. It starts and stops the download, reads the status,
 * looks up a task ID by device serial and channel, and gives Int progress per Image.
 */
package com.hikvision.hikconnect.sdk.arouter

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.filesmgt.Image

interface PlaybackDownloadService : IProvider {

    /**
     * startDownload
     */
    fun startDownload(image: Image)

    /**
     * 停止下载
     */
    fun stopDownload()

    /**
     * 获取当前下载状态
     */
    fun getStatus(): Int

    fun getDownloadTaskId(deviceSerial: String, channelNo: String): Int

    /**
     * 获取当前下载进度
     */
    fun getDownloadProgress(image: Image): Int
}
