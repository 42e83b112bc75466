package com.hikvision.hikconnect.playback.timebar.page

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.playback.download.PlaybackDownloadActivity
import com.hikvision.hikconnect.playback.timebar.component.main_v2.page.PlaybackRecordCardListFragment
import com.hikvision.hikconnect.playback.timebar.component.main_v2.page.PlaybackRecordFilterFragment
import com.hikvision.hikconnect.playback.timebar.component.main_v2.page.PlaybackTimeLineFragment
import com.hikvision.hikconnect.playui.base.RemoteFileSearch
import com.hikvision.hikconnect.playui.base.guide.GuideProcessor
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import java.util.Calendar
import unnamed.DayPlaybackSource
import unnamed.DeviceCameraInfo
import unnamed.BasePlaybackController
import unnamed.PlaybackComponent
import unnamed.PlaybackController
import unnamed.PlaybackProcessor
import unnamed.PlaybackSearchCallback
import unnamed.WindowPlayController
import unnamed.RecordController
import unnamed.PlaybackRecordProcessor
import unnamed.R

/**
 * The time bar playback page of the main playback screen. Its arguments are the screen's intent
 * extras; the cameras to play back come in "com.hikvision.hikconnect.EXTRA_CAMERA_LIST". Each
 * known camera gets a window playing back today; the day's records of each are searched, and the
 * time line and the record cards below the windows show those of the selected window.
 */
class TimeBarPlaybackFragment : PlayFragment(), RecordController {

    /** Tells the pages under the windows (time line, record filter) of the selected window's changes. */
    val playComponent = PlaybackComponent(this)

    /** The cameras this page plays back, as its arguments name them (empty when none is named). */
    val cameraList: List<SimpleDeviceCameraPair>
        get() = arguments?.getParcelableArrayList<SimpleDeviceCameraPair>(EXTRA_CAMERA_LIST) ?: emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.time_bar_playback_fragment, container, false)

    /** The day played back (today until another is chosen). */
    private var playDay: Calendar = Calendar.getInstance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshPlayback()
        view.findViewById<View>(R.id.download_btn).setOnClickListener { openDownload() }
        if (childFragmentManager.findFragmentById(R.id.time_line_layout) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.time_line_layout, PlaybackTimeLineFragment())
                .add(R.id.record_filter_layout, PlaybackRecordFilterFragment().also {
                    it.guideProcessor = GuideProcessor.getInstance(requireActivity())
                })
                .add(R.id.record_card_list_layout, PlaybackRecordCardListFragment().also {
                    it.guideProcessor = GuideProcessor.getInstance(requireActivity())
                })
                .commitNow()
        }
    }

    /**
     * Opens the download page for the selected window: its device and camera, its day's records
     * and the time it plays are the page's inputs (set before each start, the page clears them).
     * Nothing opens while the window has no camera or its records were not searched.
     */
    fun openDownload() {
        val source = selectedController?.getPlaySource() as? PlaybackSource ?: return
        val device = source.getCameraInfo()?.deviceInfo ?: return
        val camera = source.getCameraInfo()?.cameraInfo ?: return
        val search = source.remoteFileSearch ?: return
        val time = source.getCurrentTime() ?: return
        PlaybackDownloadActivity.deviceInfo = DeviceInfoEx(device)
        PlaybackDownloadActivity.cameraInfo = CameraInfoEx(camera)
        PlaybackDownloadActivity.remoteFileSearch = search
        PlaybackDownloadActivity.initialTimeMillis = time.timeInMillis
        startActivity(Intent(requireContext(), PlaybackDownloadActivity::class.java))
    }

    /** Searches the selected window's records again, of [date] when it plays back another day. */
    override fun refreshRecords(force: Boolean, date: Calendar) {
        val source = selectedController?.getPlaySource() as? DayPlaybackSource ?: return
        if (source.getPlaybackDate().get(Calendar.DAY_OF_YEAR) != date.get(Calendar.DAY_OF_YEAR) ||
            source.getPlaybackDate().get(Calendar.YEAR) != date.get(Calendar.YEAR)
        ) {
            source.updateDate(date)
        }
        if (force || source.searchStatus.value != PlaybackSource.SEARCH_STATUS_SEARCHING) {
            searchRecords(source)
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
     * Searches the day's records of [source] through the record processor (the record types it
     * shows, all records when it names no types), and reports the search in its searchStatus.
     * When the search ends, its window plays back from the play time if the day has records
     * (PlaybackSearchCallback).
     */
    private fun searchRecords(source: PlaybackSource) {
        val info = source.getCameraInfo() ?: return
        val camera = info.cameraInfo ?: return
        val device = info.deviceInfo ?: return
        val search = RemoteFileSearch.newInstance(camera.deviceSerial, camera.channelNo, source.startTime.time)
        source.remoteFileSearch = search
        source.searchStatus.value = PlaybackSource.SEARCH_STATUS_SEARCHING
        val types = source.recordFilterTypes?.let { ArrayList(it) }
        val processor = PlaybackRecordProcessor(null, search)
        val window = playControllers.firstOrNull { it.getPlaySource() === source } as? WindowPlayController
        val startPlayback = window?.let {
            PlaybackSearchCallback(PlaybackProcessor(), processor, PlaybackController(it), search, arrayListOf(0),
                DeviceInfoEx(device), 0, BasePlaybackController.PlayHandler(it), CameraInfoEx(camera))
        }
        processor.searchFileAsync(
            null, false, DeviceInfoEx(device), CameraInfoEx(camera), types
        ) { ok ->
            source.searchStatus.postValue(
                if (ok && search.searched) PlaybackSource.SEARCH_STATUS_SUCCESS else PlaybackSource.SEARCH_STATUS_FAILED
            )
            startPlayback?.invoke(ok)
        }
    }

    companion object {
        const val EXTRA_CAMERA_LIST = "com.hikvision.hikconnect.EXTRA_CAMERA_LIST"
    }
}
