/*
 * Shows one day of playback on a horizontal time bar, keeps the bar scrolled to the current
 * playback time, and shows a label for the record type found at that time. The play source's
 * search status drives onSearchStatusChanged: status 3 loads the found record or cloud files into
 * the bar and enables scrolling, and any other value clears the bar and disables scrolling. Time
 * callbacks from the play component scroll the bar and refresh the label. lastSearchStatus is
 * reset to -1 on every source or time change so the next status is handled again.
 * onCoverViewCreated wires the callbacks, observer and zoom, and onDestroyView removes the
 * observer and callback.
 */
package com.hikvision.hikconnect.playback.timebar.component.main_v2.page

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.ez.stream.LogUtil
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.playui.base.view.RemoteFileTimeBar
import com.hikvision.hikconnect.playui.base.view.TimeBarHorizontalScrollView
import com.hikvision.hikconnect.playui.common.PlaybackMode
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.ysplayer.api.model.playback.RemoteFileInfo
import java.util.Calendar
import unnamed.CommonHelpers
import unnamed.ComponentItem
import unnamed.DayPlaybackSource
import unnamed.PlayComponent
import unnamed.R
import unnamed.TimeScrollBarListener
import unnamed.ZoomPlayController

/**
 * 时间轴 页面
 */
class PlaybackTimeLineFragment : PlaybackTimeComponentFragment(), PlayComponent.ComponentCallback, ComponentItem {

    // 记录上一次的搜索状态，状态变化时才处理
    private var lastSearchStatus = -1

    // 为 true 时忽略时间变化通知
    var suppressScrollCallback = false

    // 为 true 时忽略时间变化通知
    var isUserDragging = false

    /**
     * 搜索状态观察者，监听搜索状态变化并自动滚动到指定位置
     */
    private val searchStatusObserver = Observer<Int> { status -> onSearchStatusChanged(status) }

    /**
     * A null status counts as 0, and a status equal to the last handled one is skipped. For
     * example, the sequence 3, 3 redraws once, unless a time change reset lastSearchStatus in
     * between.
     */
    private fun onSearchStatusChanged(status: Int?) {
        val newStatus = status ?: 0
        if (lastSearchStatus != newStatus) {
            lastSearchStatus = newStatus
            when(newStatus) {
                // Statuses 1 and 2 get the same reset as the else branch: the listener gets
                // midnight, record files are cleared, an empty cloud list is set, and scrolling
                // goes back to x = 0 and is disabled.
                1, 2 -> {
                    resetTimeToStartOfDay()
                    val bar = timeBar
                    bar.recordFiles = null
                    bar.cloudFiles = ArrayList()
                    bar.postInvalidate()
                    timeBarScrollView.smoothScrollTo(0, 0)
                    timeBarScrollView.setEnable(false)
                }
                SEARCH_STATUS_SUCCESS -> {
                    if (playbackSource != null) {
                        playbackSource?.remoteFileSearch?.let { search ->
                            val startTime = search.dayStart
                            val endTime = search.dayEnd
                            // In cloud mode the bar gets only the cloud records. Otherwise the
                            // device files for the selected filter types are merged into one list
                            // and the cloud list is cleared.
                            if (playbackSource?.playbackMode == PlaybackMode.PLAY_BACK_FROM_CLOUD) {
                                timeBar.setRecordList(null, search.cloudFiles.records, startTime, endTime)
                            } else {
                                val recordFiles = search.filesByTypeMap(playbackSource?.recordFilterTypes).values.flatten()
                                val bar = timeBar
                                bar.recordFiles = recordFiles
                                bar.cloudFiles = null
                                bar.startTime = startTime
                                bar.endTime = endTime
                                bar.postInvalidate()
                            }
                        }
                        // After drawing, the source's current time is reported to the listener and
                        // the bar is scrolled to it. Scrolling is enabled only in this branch.
                        val newTime = playbackSource!!.getCurrentTime()!!
                        LogUtil.d("ScrollBug", "SEARCH_STATUS_SUCCESS newTime >>> " + newTime.time)
                        timeChangeListener?.onTimeChanged(newTime)
                        // positionOf maps a time in milliseconds to an x offset using the bar's
                        // view width and screen width. Without a search result the offset falls
                        // back to 0.
                        val x = playbackSource!!.remoteFileSearch?.positionOf(newTime.timeInMillis, timeBar.viewWidth.toInt(), timeBar.screenWidth) ?: 0f
                        timeBarScrollView.smoothScrollTo(x.toInt(), 0)
                        timeBarScrollView.setEnable(true)
                    }
                }
                else -> {
                    resetTimeToStartOfDay()
                    val bar = timeBar
                    bar.recordFiles = null
                    bar.cloudFiles = ArrayList()
                    bar.postInvalidate()
                    timeBarScrollView.smoothScrollTo(0, 0)
                    timeBarScrollView.setEnable(false)
                }
            }
        }
    }

    /**
     * Handler bound to the main looper, so work such as resetScrollAction runs on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 将 suppressScrollCallback 恢复为 false
     */
    val resetScrollAction: () -> Unit = { suppressScrollCallback = false }

    /**
     * Receives every time this fragment pushes: midnight on a reset, the current time after a
     * successful search and when the view is created.
     */
    private var timeChangeListener: TabPlaybackMainBaseFragment.TimeChangeListener? = null

    /**
     * 录像类型标签相关配置
     */
    private val visibleFilterTypes = listOf(4, 3, 2)

    /**
     * Text and drawable maps are keyed by record type. Type 1 has a colour but no text, and it is
     * not in visibleFilterTypes, so updateRecordTypeLabel never shows it.
     */
    private val filterTypeTextRes = hashMapOf(
        4 to R.string.playback_record_filter_human_label,
        3 to R.string.playback_record_filter_car_label,
        2 to R.string.activities,
    )

    private val filterTypeColorRes = hashMapOf(
        4 to R.drawable.playback_record_filter_human_label,
        3 to R.drawable.playback_record_filter_car_label,
        2 to R.drawable.playback_record_filter_event_label,
        1 to R.drawable.playback_record_filter_normal,
    )

    /**
     * Looked up on every access and non-null asserted, so it may only be read between view
     * creation and destruction.
     */
    private val timeBar: RemoteFileTimeBar
        get() = view?.findViewById<RemoteFileTimeBar>(R.id.time_bar)!!

    private val timeBarScrollView: TimeBarHorizontalScrollView
        get() = view?.findViewById<TimeBarHorizontalScrollView>(R.id.time_bar_scroll_view)!!

    companion object {

        /**
         * Status value meaning the file search finished and its results can be drawn.
         */
        private const val SEARCH_STATUS_SUCCESS = 3

        fun newInstance(componentFragment: ComponentFragment): PlaybackTimeLineFragment {
            val fragment = PlaybackTimeLineFragment()
            return fragment
        }

    }

    /**
     * Hours, minutes and seconds are zeroed but milliseconds are kept. At 14:25:37.412 this
     * reports 00:00:00.412 today.
     */
    private fun resetTimeToStartOfDay() {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        timeChangeListener?.onTimeChanged(calendar)
    }

    fun setTimeChangeListener(listener: TabPlaybackMainBaseFragment.TimeChangeListener) {
        this.timeChangeListener = listener
    }

    /**
     * 设置时间轴缩放级别，从播放控制器读取缩放值。
     * 横屏使用横屏缩放值，竖屏使用竖屏缩放值，默认 7。
     */
    private fun applyZoom() {
        // The zoom is read for the current orientation and falls back to 7 when the controller is
        // not a ZoomPlayController or holds no value.
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val zoom = if (isLandscape) {
            (playController as? ZoomPlayController)?.landscapeZoom ?: 7f
        } else {
            (playController as? ZoomPlayController)?.portraitZoom ?: 7f
        }
        timeBar.setZoom(zoom)
    }

    override fun onCoverPlaySourceChanged(old: PlaySource?, new: PlaySource?) {
        // Resetting the dedup lets the new source's status be handled even if it equals the last
        // one. LiveData.observe sends the current value to the new observer once the lifecycle is
        // started.
        lastSearchStatus = -1
        (old as? DayPlaybackSource)?.searchStatus?.removeObserver(searchStatusObserver)
        (new as? DayPlaybackSource)?.searchStatus?.observe(this, searchStatusObserver)
        
        applyZoom()
    }

    override fun onCoverTimeChanged(date: Calendar, source: Any) {
        // Ignored during a suppressed programmatic scroll or a user drag, so incoming times do not
        // fight the drag position.
        if (suppressScrollCallback || isUserDragging) {
            return
        }

        // Resetting here means a repeated search status after a time change is processed again.
        lastSearchStatus = -1

        // The view lookups below need the fragment to be attached.
        if (!isAdded) {
            return
        }
        if (playbackSource != null) {
            val x = playbackSource!!.remoteFileSearch?.positionOf(date.timeInMillis, timeBar.viewWidth.toInt(), timeBar.screenWidth)
                ?: 0f
            timeBarScrollView.smoothScrollTo(x.toInt(), 0)
        }
        updateRecordTypeLabel(date)
    }

    /**
     * The record-type label is hidden whenever playback stops.
     */
    override fun onCoverStopped() {
        super.onCoverStopped()
        view?.findViewById<ConstraintLayout>(R.id.cl_record_type_label_container)
            ?.setVisibility(android.view.View.INVISIBLE)
    }

    override fun onCoverCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.playback_time_line_component, container, false)
    }


    /**
     * 根据时间查找对应文件
     * @param timeMillis 目标时间（毫秒）
     * @param files 录像文件列表
     * @return 对应文件，找不到返回 null
     */
    private fun findRemoteFileAt(timeMillis: Long, files: List<RemoteFileInfo>): RemoteFileInfo? {
        // Quick exits: an empty list, a time before the first file's start, or a time after the
        // last file's stop. Both bounds are inclusive, so with a file from 10:00 to 10:05, both
        // 10:00 and 10:05 match it.
        if (files.isEmpty()) {
            return null
        }

        if (files.get(0).getStartTime().getTimeInMillis() > timeMillis) {
            return null
        }

        val lastFile = CommonHelpers.getAt(files, -1) as RemoteFileInfo
        if (lastFile.getStopTime().getTimeInMillis() < timeMillis) {
            return null
        }

        for (file in files) {
            if (file.getStartTime().getTimeInMillis() <= timeMillis && file.getStopTime().getTimeInMillis() >= timeMillis) {
                return file
            }
        }

        return null
    }

    /**
     * 根据当前时间更新录像类型标签显示和颜色
     */
    private fun updateRecordTypeLabel(curTime: Calendar) {
        // On devices that support seek playback the label is left untouched.
        val isSupportSeekPlayback = currentCameraInfo?.deviceInfo?.isSupportSeekPlayback == true
        if (isSupportSeekPlayback) {
            return
        }

        val search = playbackSource?.remoteFileSearch
        var typeTabResult = -1
        if (search != null) {
            val recDeviceInfo = playbackSource?.getCameraInfo()
            val videoLevel = recDeviceInfo?.deviceInfo?.isSupportRecordFilter ?: false
            val psid = curTime.getTimeInMillis()
            // Without record filter support only type 0 files are checked. A hit is shown with the
            // type 2 label.
            if (!videoLevel) {
                val files = search.filesOfType(0)
                if (!files.isEmpty()) {
                    val file = findRemoteFileAt(psid, files)
                    if (file != null && file.getFileType() == 0) {
                        typeTabResult = 2
                    }
                }
            } else {
                val filterTypes: List<Int>? = if (videoLevel) {
                    playbackSource?.recordFilterTypes
                } else {
                    listOf(0)
                }

                // Types are checked in priority order 4, 3, 2, and each later check runs only
                // while nothing has matched. A time covered by both a human file and a car file
                // shows the human label.
                if (!filterTypes.isNullOrEmpty()) {
                    if (filterTypes.contains(4)) {
                        val humanFiles =
                            search.filesOfType(4)
                        if (!humanFiles.isEmpty()) {
                            val file = this.findRemoteFileAt(psid, humanFiles)
                            if (file != null) {
                                typeTabResult = 4
                            }
                        }
                    }
                    if (filterTypes.contains(3) && typeTabResult == -1) {
                        val carFiles =
                            search.filesOfType(3)
                        if (!carFiles.isEmpty()) {
                            val file = this.findRemoteFileAt(psid, carFiles)
                            if (file != null) {
                                typeTabResult = 3
                            }
                        }
                    }
                    if (filterTypes.contains(2) && typeTabResult == -1) {
                        val eventFiles =
                            search.filesOfType(2)
                        if (!eventFiles.isEmpty()) {
                            val file = this.findRemoteFileAt(psid, eventFiles)
                            if (file != null) {
                                typeTabResult = 2
                            }
                        }
                    }
                }
            }
        }

        val recordTypeLabelContainer =
            view?.findViewById<ConstraintLayout>(R.id.cl_record_type_label_container)
        // Any result outside 4, 3 and 2, including -1 for no match, hides the label container.
        if (!this.visibleFilterTypes.contains(typeTabResult)) {
            recordTypeLabelContainer?.setVisibility(android.view.View.INVISIBLE)
            return
        }
        recordTypeLabelContainer?.setVisibility(android.view.View.VISIBLE)

        val colorRes = filterTypeColorRes[typeTabResult]
        if (colorRes != null) {
            view?.findViewById<View>(R.id.record_type_color_label)?.setBackgroundResource(colorRes)
        }
        val textRes = filterTypeTextRes[typeTabResult]
        if (textRes != null) {
            view?.findViewById<TextView>(R.id.tv_record_type_label)?.setText(textRes)
        }
    }

    /**
     * Returns the parent fragment when it is a ComponentFragment, otherwise null.
     */
    override fun parentComponentRef(): ComponentFragment? = parentFragment as? ComponentFragment

    override fun onCoverViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCoverViewCreated(view, savedInstanceState)
        // When shouldFinish is true the activity is closed and all setup below is skipped.
        if (shouldFinish()) {
            // 关闭所在 Activity
            activity?.finish()
            return
        }

        // Registers for cover callbacks; onDestroyView unregisters them.
        playComponent?.coverRegisterCallback(this)

        // 将自身注册到父组件中
        parentComponentRef()?.registerComponent(this)

        // 初始化当前时间
        if (playbackSource != null) {
            val curSelectedCalendar =
                playbackSource!!.getCurrentTime()!!
            notifyTimeChanged(curSelectedCalendar)

            // Scrolling stays disabled until a successful search status enables it.
            timeBarScrollView.setEnable(false)

            // 延迟滚动时间轴到当前时间
            uiHandler?.postDelayed(
                Runnable { scrollToTime(curSelectedCalendar) },
                50
            )

            // Setting a default 0 means the observer attached below always receives a value and
            // starts from the cleared, disabled state.
            if (playbackSource!!.searchStatus.value == null) {
                playbackSource!!.searchStatus.value = 0
            }
        }

        // The scroll listener is built around this fragment.
        timeBarScrollView.setTimeScrollBarScrollListener(
            TimeScrollBarListener(this))

        // 监听当前回放源的搜索状态
        onCoverPlaySourceChanged(null, playbackSource)

        // 设置缩放值
        applyZoom()

        // 监听时间轴缩放，写回播放控制器
        val zoomChangeListener = RemoteFileTimeBar.OnZoomChangeListener { newZoom ->
            if (isLandscape()) {
                (playController as? ZoomPlayController)?.landscapeZoom = newZoom
            } else {
                (playController as? ZoomPlayController)?.portraitZoom = newZoom
            }
        }
        // Zoom changes are written back to the controller under the current orientation, so
        // applyZoom restores them later.
        val bar = timeBar
        if (!bar.zoomListeners.contains(zoomChangeListener)) {
            bar.zoomListeners.add(zoomChangeListener)
        }
    }

    /**
     * Runs 50 ms after view creation, so it checks attachment first. It jumps with scrollTo
     * instead of animating.
     */
    private fun scrollToTime(currentTime: Calendar) {
        if (!isAdded) {
            return
        }

        val xPosition = playbackSource?.remoteFileSearch?.positionOf(
            currentTime.getTimeInMillis(),
            timeBar.viewWidth.toInt(),
            timeBar.screenWidth
        ) ?: 0f
        timeBarScrollView.scrollTo(xPosition.toInt(), 0)
    }

    private fun notifyTimeChanged(calendar: Calendar) {
        if (timeChangeListener != null) {
            timeChangeListener!!.onTimeChanged(calendar)
        }
    }

    /**
     * Detaches the search observer from the current source and unregisters the cover callback
     * added in onCoverViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        playbackSource?.searchStatus?.removeObserver(searchStatusObserver)
        playComponent?.coverUnregisterCallback(this)
    }

}
