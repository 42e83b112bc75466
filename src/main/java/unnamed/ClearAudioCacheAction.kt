/*
 * Stops audio playback through the given presenter, then deletes the presenter's cached audio
 * file, but only when that path is an existing regular file.
 */
package unnamed

import com.hikvision.hikconnect.audioprocess.manage.CustomAudioManagePresenter
import java.io.File

class ClearAudioCacheAction(
    private val audioManagePresenter: CustomAudioManagePresenter
) : () -> Unit {
    override fun invoke() {
        CustomAudioManagePresenter.stopAudio(audioManagePresenter)
        val audioCache = File(audioManagePresenter.cacheFilePath)
        if (audioCache.isFile) {
            audioCache.delete()
        }
    }
}
