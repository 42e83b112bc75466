package com.hikvision.hikconnect.playback.timebar.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.playback.timebar.component.main_v2.page.PlaybackTimeLineFragment
import com.hikvision.hikconnect.playui.base.RemoteFileSearch
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import java.util.Calendar
import unnamed.DayPlaybackSource
import unnamed.DeviceCameraInfo
import unnamed.PlayComponent
import unnamed.RecordSearcher
import unnamed.ResLayouts
import unnamed.ViewIds2

/**
 * The time bar playback page of the main playback screen. Its arguments are the screen's intent
 * extras; the cameras to play back come in "com.hikvision.hikconnect.EXTRA_CAMERA_LIST". Each
 * known camera gets a window playing back today; the day's records of each are searched, and the
 * time line below the windows shows those of the selected window.
 */
class TimeBarPlaybackFragment : PlayFragment() {

    /** Tells the pages under the windows (the time line) of the selected window's changes. */
    val playComponent = PlayComponent(this)

    /** The cameras this page plays back, as its arguments name them (empty when none is named). */
    val cameraList: List<SimpleDeviceCameraPair>
        get() = arguments?.getParcelableArrayList<SimpleDeviceCameraPair>(EXTRA_CAMERA_LIST) ?: emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(ResLayouts.time_bar_playback_fragment, container, false)

    /** The day played back (today until another is chosen). */
    private var playDay: Calendar = Calendar.getInstance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshPlayback()
        if (childFragmentManager.findFragmentById(ViewIds2.time_line_layout) == null) {
            childFragmentManager.beginTransaction()
                .add(ViewIds2.time_line_layout, PlaybackTimeLineFragment())
                .commitNow()
        }
    }

    /** The cameras and the day chosen in the calendar: they are played back at the next refresh. */
    fun updateSelectedCameras(cameras: List<SimpleDeviceCameraPair>, time: Long) {
        val args = arguments ?: Bundle().also { arguments = it }
        args.putParcelableArrayList(EXTRA_CAMERA_LIST, ArrayList(cameras))
        playDay = Calendar.getInstance().apply { timeInMillis = time }
    }

    /** Plays back [playDay] of the cameras in a window each, searches their records and tells the pages. */
    fun refreshPlayback() {
        val old = selectedController?.getPlaySource()
        val sources = cameraList.mapNotNull { toCameraInfo(it) }.map { DayPlaybackSource(it, playDay) }
        setPlaySources(sources)
        sources.forEach { searchRecords(it) }
        playComponent.notifyPlaySourceChanged(old, selectedController?.getPlaySource())
    }

    private fun toCameraInfo(pair: SimpleDeviceCameraPair): DeviceCameraInfo? {
        val serial = pair.deviceSerial ?: return null
        val device = DeviceManager.getDevice(serial).local() as DeviceInfoExt? ?: return null
        val camera = DeviceManager.getCamera(serial, pair.channelNo).local() as CameraInfoExt? ?: return null
        return DeviceCameraInfo(device, camera)
    }

    /**
     * Searches the day's records of [source], one search a record type it shows (all records when
     * it names no types), and reports the search in its searchStatus.
     */
    private fun searchRecords(source: PlaybackSource) {
        val camera = source.getCameraInfo()?.cameraInfo ?: return
        val search = RemoteFileSearch.newInstance(camera.deviceSerial, camera.channelNo, source.startTime.time)
        source.remoteFileSearch = search
        source.searchStatus.value = PlaybackSource.SEARCH_STATUS_SEARCHING
        val types = source.recordFilterTypes ?: listOf(0)
        Thread {
            val searcher = RecordSearcher(camera.deviceSerial, camera.channelNo, ArrayList(types), source.startTime, source.endTime)
            types.forEach { type ->
                val files = RecordSearcher.queryRecords(searcher, type)
                synchronized(search) { search.recordInfo(type)?.updateData(files) }
            }
            source.searchStatus.postValue(PlaybackSource.SEARCH_STATUS_SUCCESS)
        }.start()
    }

    companion object {
        const val EXTRA_CAMERA_LIST = "com.hikvision.hikconnect.EXTRA_CAMERA_LIST"
    }
}
