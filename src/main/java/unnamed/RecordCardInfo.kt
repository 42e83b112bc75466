package unnamed

import com.hikvision.hikconnect.ysplayer.api.model.playback.IPlaybackFile

/**
 * A record card: the record's id, its span in milliseconds, the record types marked on it and the
 * record file. The card adapter reads them as id, startTime, endTime, tags and file.
 */
class RecordCardInfo(
    val recordId: String,
    val startTimeMillis: Long,
    val stopTimeMillis: Long,
    val types: List<Int>,
    val recordFile: IPlaybackFile?
) {
    val id: String
        get() = recordId

    val startTime: Long
        get() = startTimeMillis

    val endTime: Long
        get() = stopTimeMillis

    val tags: List<Int>
        get() = types

    val file: IPlaybackFile?
        get() = recordFile
}
