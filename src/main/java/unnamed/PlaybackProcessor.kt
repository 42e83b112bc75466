package unnamed

import android.content.Context
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.ysplayer.api.model.playback.IPlaybackFile
import java.util.Calendar

/**
 * Starts the playback of a window once its records are known: the window's source plays from the
 * start time, on the main thread (the play handler's). After abort(), or once the page no longer
 * shows the window, it starts nothing.
 */
class PlaybackProcessor {

    @Volatile
    private var aborted = false

    fun abort() {
        aborted = true
    }

    fun isInvalid(): Boolean = aborted

    fun startPlay(
        deviceInfo: DeviceInfoEx,
        cameraInfo: CameraInfoEx,
        playWindow: PlayController2,
        playContext: Context,
        startTime: Calendar,
        stopTime: Calendar,
        playHandler: BasePlaybackController.PlayHandler,
        files: List<IPlaybackFile>,
        cloudFiles: List<IPlaybackFile>
    ) {
        playHandler.post {
            if (isInvalid() || !playWindow.playFragment.playControllers.contains(playWindow)) return@post
            (playWindow.getPlaySource() as? PlaybackSource)?.playTime = startTime
            playWindow.startPlay(false)
        }
    }
}
