package com.hikvision.hikconnect.playback.download

import android.graphics.BitmapFactory
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.ysplayer.api.LivePlayer
import com.hikvision.hikconnect.ysplayer.api.model.playback.RemoteFileInfo
import unnamed.PlaybackView

/**
 * Plays the chosen span of the download page's camera on the page's play view, and shows the
 * camera's cached playback cover before that.
 */
class PlaybackPresenter(val view: PlaybackView) {

    val deviceInfo: DeviceInfoEx? = PlaybackDownloadActivity.deviceInfo
    val cameraInfo: CameraInfoEx? = PlaybackDownloadActivity.cameraInfo

    private var player: LivePlayer? = null

    /** Shows the cover file at [path] when it holds a picture ([size] > 0), else no cover. */
    fun loadCover(path: String, size: Long, time: Long) {
        val bitmap = if (size > 0) BitmapFactory.decodeFile(path) else null
        view.showCover(bitmap)
    }

    /** Plays from [startTime] to [endTime] (ms since epoch); [file] is the record to play, null any. */
    fun startPlayback(file: RemoteFileInfo?, startTime: Long, endTime: Long) {
        stopPlayback()
        val serial = deviceInfo?.deviceSerial ?: cameraInfo?.deviceSerial
        if (serial == null || endTime <= startTime) {
            view.showErrorTip(0)
            return
        }
        view.showLoadingProgress(0)
        val livePlayer = LivePlayer(serial, cameraInfo?.channelNo ?: 1)
        livePlayer.displayView = view.getPlayView()
        livePlayer.listener = object : LivePlayer.Listener {
            override fun onPlayStarted(player: LivePlayer) {
                view.onHandlerMessage(null)
                view.onPlaybackProgress(startTime)
            }

            override fun onPlayStopped(player: LivePlayer) {
                view.onPlaybackStopped()
            }
        }
        player = livePlayer
        livePlayer.start()
    }

    fun stopPlayback() {
        val livePlayer = player ?: return
        player = null
        livePlayer.stop()
    }
}
