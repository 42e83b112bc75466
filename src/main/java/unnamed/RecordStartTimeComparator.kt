package unnamed

import com.hikvision.hikconnect.ysplayer.api.model.playback.RemoteFileInfo

/** Orders record files by start time, earliest first. */
class RecordStartTimeComparator : Comparator<RemoteFileInfo> {
    override fun compare(lhs: RemoteFileInfo, rhs: RemoteFileInfo): Int {
        return lhs.startTime.timeInMillis.compareTo(rhs.startTime.timeInMillis)
    }
}
