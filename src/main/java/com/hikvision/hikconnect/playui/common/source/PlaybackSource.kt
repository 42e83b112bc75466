package com.hikvision.hikconnect.playui.common.source

import androidx.lifecycle.MutableLiveData
import com.hikvision.hikconnect.playui.base.RemoteFileSearch
import com.hikvision.hikconnect.playui.common.PlaybackMode
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import java.util.Calendar
import unnamed.DeviceCameraInfo

/**
 * What a playback window plays: a camera (its device and channel) over a span of time, from
 * [startTime] to [endTime], showing the record types in [recordFilterTypes] (null: all of them).
 * Choosing a new span ([onDateSelected]) makes playback start again from the span's start.
 * The records of the span are searched into [remoteFileSearch]; [searchStatus] tells how far the
 * search is: SEARCH_STATUS_SEARCHING, SEARCH_STATUS_SUCCESS or SEARCH_STATUS_FAILED.
 */
open class PlaybackSource : PlaySource() {

    /** The device and camera played back. */
    @get:JvmName("getSourceCameraInfo")
    var cameraInfo: DeviceCameraInfo?
        get() = sourceInfo
        set(value) {
            sourceInfo = value
        }

    val deviceCameraInfo: DeviceCameraInfo?
        get() = sourceInfo

    /** The record types shown and searched, or null for all types. */
    var recordFilterTypes: MutableList<Int>? = null

    /** Told (a value set) when the record filter types were changed. */
    val filterChangedData: MutableLiveData<Int>? = MutableLiveData()

    lateinit var startTime: Calendar

    lateinit var endTime: Calendar

    /** Where playback is (or starts from) within the span; null until a span is chosen. */
    var playTime: Calendar? = null

    /** Where the records come from. */
    var playbackMode: PlaybackMode = PlaybackMode.PLAY_BACK_FROM_SDCARD

    /** The records found for the span (null before a search). */
    var remoteFileSearch: RemoteFileSearch? = null

    val searchStatus = MutableLiveData<Int>()

    fun getCameraInfo(): DeviceCameraInfo? = sourceInfo

    // The record card list's names.

    /** The played device and camera, or null while either is unknown. */
    fun deviceCamera(): DeviceCamera? {
        val device = sourceInfo?.deviceInfo ?: return null
        val camera = sourceInfo?.cameraInfo ?: return null
        return DeviceCamera(device, camera)
    }

    class DeviceCamera(val deviceInfo: DeviceInfoExt, val cameraInfo: CameraInfoExt) {
        val deviceInfoEx: DeviceInfoExt
            get() = deviceInfo
    }

    val recordTypeFilter: List<Int>?
        get() = recordFilterTypes

    /** The search's state (searchStatus). */
    val loadState: MutableLiveData<Int>
        get() = searchStatus

    fun playTime(): Calendar? = playTime

    fun searchStartTime(): Calendar = startTime

    fun searchStopTime(): Calendar = endTime

    /** Where playback is now: the play time, or the span's start before one is set. */
    fun getCurrentTime(): Calendar? = playTime ?: if (::startTime.isInitialized) startTime else null

    fun getDeviceInfo(): DeviceInfoExt? = sourceInfo?.deviceInfo

    /** The day played back (the span's start). */
    fun getPlaybackDate(): Calendar = startTime

    // The playback start's names.

    val selectedRecordTypes: List<Int>?
        get() = recordFilterTypes

    val stopTime: Calendar?
        get() = if (::endTime.isInitialized) endTime else null

    /** Playback starts at the span's start and ends at its end when no other time is set. */
    fun getDefaultStartTime(): Calendar = startTime

    fun getDefaultStopTime(): Calendar = endTime

    /** Called when the span was set for [date]: playback starts again from the span's start. */
    open fun onDateSelected(date: Calendar) {
        playTime = startTime.clone() as Calendar
    }

    companion object {
        const val SEARCH_STATUS_SEARCHING = 1
        const val SEARCH_STATUS_SUCCESS = 3
        const val SEARCH_STATUS_FAILED = 4
    }
}
