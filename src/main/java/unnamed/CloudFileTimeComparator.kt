package unnamed

import com.hikvision.hikconnect.ysplayer.api.model.playback.PlayCloudFile

/** Orders cloud files by start time, earliest first. */
class CloudFileTimeComparator : Comparator<PlayCloudFile> {
    override fun compare(lhs: PlayCloudFile, rhs: PlayCloudFile): Int {
        return lhs.startMillis.compareTo(rhs.startMillis)
    }
}
