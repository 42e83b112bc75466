/*
 * Builds a playback source that covers one whole calendar day for a camera. setDate turns any
 * moment into a start at 00:00:00.000 and an end at 23:59:59.999 of that day, then calls
 * onDateSelected. For remote devices that support record filtering, the constructor first fills
 * recordFilterTypes with a fixed list.
 */
package unnamed

import com.hikvision.hikconnect.playui.common.source.PlaybackSource

import java.util.ArrayList
import java.util.Calendar

open class DayPlaybackSource : PlaybackSource {
    constructor(deviceCameraInfo: DeviceCameraInfo, date: Calendar) : super() {
        cameraInfo = deviceCameraInfo
        // Local devices and devices without record-filter support keep whatever recordFilterTypes
        // the base class holds.
        if (!deviceCameraInfo.device.isLocal && deviceCameraInfo.device.isSupportRecordFilter) {
            val recordTypes = ArrayList<Int>()
            recordTypes.clear()
            recordTypes.addAll(arrayListOf(3, 1, 2, 4))
            recordFilterTypes = recordTypes
        }
        setDate(date)
    }

    fun setDate(date: Calendar) {
        startTime = Calendar.getInstance()
        // A date at 14:32 gives a start of 00:00:00 on that same day. Milliseconds are set next
        // because Calendar.getInstance carries the current millisecond and set does not clear it.
        startTime.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), 0, 0, 0)
        startTime.set(Calendar.MILLISECOND, 0)
        endTime = Calendar.getInstance()
        endTime.set(
                date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DATE), 23, 59, 59
        )
        endTime.set(Calendar.MILLISECOND, 999)
        onDateSelected(date)
    }

    /**
     * Just another entry point to setDate, with the same range and the same onDateSelected call.
     */
    fun updateDate(date: Calendar) {
        setDate(date)
    }
}
