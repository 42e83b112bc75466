/*
 * Turns the end of a media download into a PlaybackDownloadEvent on the default EventBus: success
 * posts TYPE_SUCCESS, and failure posts TYPE_FAILED with the processor's error code.
 */
package unnamed

import com.hikvision.hikconnect.playback.download.DownloadPresenter
import com.hikvision.hikconnect.sdk.eventbus.PlaybackDownloadEvent
import com.hikvision.hikconnect.ysplayer.api.processor.IMediaDownloadProcessor
import org.greenrobot.eventbus.EventBus
import java.io.File

/** Hears a download of [presenter]'s camera end and posts its result as a PlaybackDownloadEvent. */
class DownloadTaskListener(val presenter: DownloadPresenter) : IMediaDownloadProcessor.DownloadListener {

    override fun onDownloadFinished(params: IMediaDownloadProcessor.DownloadTaskParams, file: File) {
        EventBus.getDefault().post(PlaybackDownloadEvent(PlaybackDownloadEvent.TYPE_SUCCESS))
    }

    override fun onDownloadFailed(params: IMediaDownloadProcessor.DownloadTaskParams, errorCode: Int) {
        EventBus.getDefault().post(PlaybackDownloadEvent(PlaybackDownloadEvent.TYPE_FAILED, errorCode))
    }
}
