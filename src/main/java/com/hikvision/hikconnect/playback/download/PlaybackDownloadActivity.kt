/*
 * Lets the user pick a time range inside a short window around a given moment, then preview it or
 * download the recordings that cover it. The caller fills the companion fields before launch.
 * onCreate derives a 130-second window from initialTimeMillis, draws the timeline and wires up the
 * seek bar, play and download buttons. PlaybackPresenter drives the preview and calls back through
 * the PlaybackView overrides. DownloadPresenter and MediaDownloadManager run the download, whose
 * results arrive as PlaybackDownloadEvent posts on the main thread. The selection fields and
 * downloadResultShown are shared between the listeners and these callbacks, and onDestroy clears
 * the companion fields.
 */
package com.hikvision.hikconnect.playback.download

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.base.frame.BaseImmersiveActivity
import com.hikvision.hikconnect.library.view.ExtTextureView
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.library.view.ncalendar.utils.Utils
import com.hikvision.hikconnect.network.util.NetworkManager
import com.hikvision.hikconnect.playui.base.RemoteFileSearch
import com.hikvision.hikconnect.playui.common.PlayWakeUpHandler
import com.hikvision.hikconnect.routertemp.api.constant.Constant
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.eventbus.PlaybackDownloadEvent
import com.hikvision.hikconnect.sdk.piccache.common.HCImageCacheUtils
import com.hikvision.hikconnect.sdk.remoteplayback.DoubleSlideSeekBar
import com.hikvision.hikconnect.sdk.util.UtilTemp
import com.hikvision.hikconnect.sdk.widget.BottomLineTextView
import com.hikvision.hikconnect.sdk.widget.ProgressButton
import com.hikvision.hikconnect.utils.file.FileUtil
import com.hikvision.hikconnect.ysplayer.api.model.playback.RemoteFileInfo
import com.hikvision.hikconnect.ysplayer.api.processor.IMediaDownloadProcessor
import com.elvoro.iVMS.business.component.play.util.SdCardUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppContextHolder
import unnamed.DiskCacheHelper
import unnamed.DownloadTaskListener
import unnamed.DownloadView
import unnamed.GuideSettings
import unnamed.PassengerFlowContract
import unnamed.PlaybackView
import unnamed.R
import unnamed.isNeedCheckWakeUp
import java.io.File
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe

/**
 * 选择回放时间段并下载录像的页面
 */
class PlaybackDownloadActivity : BaseImmersiveActivity(), PlaybackView, DownloadView {
    /**
     * Static inputs read by this screen. They must be set before the activity starts, and
     * remoteFileSearch must be non-null because initView and the download click dereference it
     * with !!. onDestroy resets all four, so a later launch cannot pick up stale values.
     */
    companion object {
        @JvmField
        var deviceInfo: DeviceInfoEx? = null

        @JvmField
        var cameraInfo: CameraInfoEx? = null

        /**
         * The moment the download window is built around, in epoch milliseconds; 0 makes onCreate
         * finish at once.
         */
        @JvmField
        var initialTimeMillis = 0L

        @JvmField
        var remoteFileSearch: RemoteFileSearch? = null
    }

    private var downloadPresenter: DownloadPresenter? = null
    private var downloadTipDialog: DownloadTipDialog? = null
    /**
     * True from the moment a download is started until it completes or fails. While true, moving
     * the range leaves the download button and the album tip as they are instead of resetting
     * them.
     */
    private var downloadResultShown = false

    override fun getTitleBar(): TitleBar = findViewById(R.id.title_bar)

    private var liveViewBackgroundResId: Int = unnamed.R.drawable.image_live_view_bg

    override fun getBackgroundResId(): Int = liveViewBackgroundResId

    private var wakeUpHandler: PlayWakeUpHandler? = null

    /**
     * The timeline spans timelineStartTime..timelineEndTime, which is 130 s once onCreate has run.
     * The select pair is the user's sub-range inside it, in epoch milliseconds, and starts out
     * equal to the whole timeline.
     */
    private var timelineStartTime = 0L
    private var timelineEndTime = 0L
    private var selectStartTime = 0L
    private var selectEndTime = 0L

    private var playbackPresenter: PlaybackPresenter? = null
    /**
     * Cleared in onPause and set in onResume; toasts for download success and failure are only
     * shown while it is true.
     */
    private var isResumed = true
    /**
     * Main-thread handler for the delayed capture preview, its auto-hide and the relayout after a
     * configuration change; onDestroy removes everything posted to it.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Hides the capture preview. It is kept as one instance so onShareClick can cancel the pending
     * auto-hide by reference.
     */
    private inner class HideCaptureRunnable : Runnable {
        override fun run() {
            findViewById<LinearLayout>(R.id.ll_capture_container).visibility = View.GONE
        }
    }

    private val hideCaptureRunnable = HideCaptureRunnable()

    /**
     * Sizes the player, fills the timeline with recording blocks, loads the cover and may show the
     * tip dialog. It runs from onCreate and again after each configuration change, so every step
     * must tolerate being repeated.
     */
    private fun initView() {
        findViewById<TextView>(R.id.tv_download_success).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_capture_container).visibility = View.GONE
        findViewById<BottomLineTextView>(R.id.download_result_tip).visibility = View.INVISIBLE
        val configuration = resources.configuration
        if (Constant.isPad &&
            configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            // On a pad in landscape the height is kept and the width follows a 375:211 ratio, e.g.
            // a height of 600 gives 600*375/211 = 1066 with integer division. Otherwise the height
            // follows the screen width, e.g. a width of 1080 gives 1080*211/375 = 607.
            val layoutParams =
                findViewById<RelativeLayout>(R.id.palyback_view_layout).layoutParams
            layoutParams.width = layoutParams.height * 375 / 211
            findViewById<RelativeLayout>(R.id.palyback_view_layout).layoutParams = layoutParams
        } else {
            val layoutParams =
                findViewById<RelativeLayout>(R.id.palyback_view_layout).layoutParams
            layoutParams.height =
                AppContextHolder.instance.screenWidth * 211 / 375
            findViewById<RelativeLayout>(R.id.palyback_view_layout).layoutParams = layoutParams
        }

        findViewById<DoubleSlideSeekBar>(R.id.double_slide_seek_bar).startTime = timelineStartTime
        // Only recordings that overlap the 130-second window become blocks. When type0Files() is
        // null or empty, the block list is null.
        findViewById<DoubleSlideSeekBar>(R.id.double_slide_seek_bar).fillBlockList = remoteFileSearch!!.type0Files()?.let { recordList ->
            if (recordList.isNotEmpty()) {
                recordList.asSequence()
                    .filter { it.startTime.timeInMillis < timelineEndTime && it.stopTime.timeInMillis > timelineStartTime }
                    .map { fileInfo ->
                        DoubleSlideSeekBar.FillBlock().apply {
                            // Offsets are seconds from timelineStartTime, the same unit the range
                            // listener reports: a file starting 5 s after the window start gives
                            // 5.0. Files that begin before the window or end after it give offsets
                            // below 0 or above 130, and these are not clamped here.
                            start = (fileInfo.startTime.timeInMillis - timelineStartTime) / 1000f
                            end = (fileInfo.stopTime.timeInMillis - timelineStartTime) / 1000f
                            // fileType 1 gets the timing highlight colour; every other type gets
                            // the alarm colour.
                            fillResId = if (fileInfo.fileType == 1) {
                                unnamed.R.color.playback_time_line_timing_highlight
                            } else {
                                unnamed.R.color.playback_time_line_alarm
                            }
                        }
                    }
                    .toList()
            } else null
        }
        Calendar.getInstance().timeInMillis = timelineStartTime

        playbackPresenter?.run {
            // The cover is read from the disk cache under the camera key with a "_playback"
            // suffix, hashed and ending in ".0". The download task is given a path built the same
            // way from a "_download" key, so the two paths differ.
            val cacheKey = HCImageCacheUtils.getCacheKey(this.cameraInfo) + "_playback"
            val diskCache = DiskCacheHelper.getInstance()
            val coverPath = diskCache.cacheDirPath + "/" + diskCache.hashKey(cacheKey) + ".0"
            loadCover(coverPath, FileUtil.getFileSize(coverPath), System.currentTimeMillis())
        }

        // Any older tip dialog is dismissed before a new one is shown, so rerunning initView does
        // not stack dialogs. The !! assumes the setting always yields a value.
        if (GuideSettings.SHOW_DOWNLOAD_TIP.get()!!) {
            downloadTipDialog?.let {
                it.dismiss()
                downloadTipDialog = null
            }

            downloadTipDialog =
                DownloadTipDialog().apply {
                    show(
                        supportFragmentManager,
                        "DownloadTipDialog"
                    )
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is fixed before super.onCreate. EventBus registration comes before the early
        // finish, so the unregister in onDestroy always has a matching register.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // 如果没有下载的时间, 退出
        if (initialTimeMillis == 0L) {
            finish()
            return
        }
        // The window normally runs from 10 s before to 120 s after initialTimeMillis, but is
        // shifted so it stays within one day while keeping its 130 s length. Example: 12:00:00
        // gives 11:59:50 to 12:02:00. For 00:00:05, stepping back 10 s lands in the previous day,
        // so the window starts at 00:00:00 and ends at 00:02:10.
        val startTimeMillis: Long
        val initialCalendar = Calendar.getInstance()
        initialCalendar.timeInMillis = initialTimeMillis
        val currentCalendar = Calendar.getInstance()
        // 回退 10 秒
        currentCalendar.timeInMillis = initialTimeMillis - 10000
        if (currentCalendar.get(Calendar.DAY_OF_MONTH) != initialCalendar.get(Calendar.DAY_OF_MONTH)) {
            initialCalendar[Calendar.HOUR_OF_DAY] = 0
            initialCalendar[Calendar.MINUTE] = 0
            initialCalendar[Calendar.SECOND] = 0
            initialCalendar[Calendar.MILLISECOND] = 0
            // startTime 变为这天的 0 点
            startTimeMillis = initialCalendar.timeInMillis
        } else {
            val endCalendar = Calendar.getInstance()
            endCalendar.timeInMillis = initialTimeMillis + 120000
            // If 120 s ahead lands on the next day, the window is pinned to end at that midnight:
            // 23:59:00 gives an end of 00:00:00 and a start of 23:57:50.
            if (endCalendar.get(Calendar.DAY_OF_MONTH) != initialCalendar.get(
                    Calendar.DAY_OF_MONTH
                )
            ) {
                endCalendar[Calendar.HOUR_OF_DAY] = 0
                endCalendar[Calendar.MINUTE] = 0
                endCalendar[Calendar.SECOND] = 0
                endCalendar[Calendar.MILLISECOND] = 0
                // endTime 变为这天的 24 点
                val endTimeMillis = endCalendar.timeInMillis
                startTimeMillis = endTimeMillis - 130000
            } else {
                // start = initialTimeMillis - 10000, end = initialTimeMillis + 120000
                startTimeMillis = currentCalendar.timeInMillis
            }
        }
        // The timeline and the initial selection get the same bounds, so a first download or
        // playback covers the whole window.
        timelineStartTime = startTimeMillis
        selectStartTime = startTimeMillis
        timelineEndTime = startTimeMillis + 130000
        selectEndTime = timelineEndTime

        playbackPresenter = PlaybackPresenter(this)
        downloadPresenter = DownloadPresenter(this)

        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.common_download)
        findViewById<TitleBar>(R.id.title_bar).setTextColor(resources.getColor(R.color.text_black))
        findViewById<TitleBar>(R.id.title_bar)
            .addBackButton(
                R.drawable.ic_common_play_btn_back,
                Utils.dp2px(this, 12F)
            ) { onBackPressed() }
        initView()

        // The seek bar reports the range as float seconds from timelineStartTime. Any change stops
        // playback and resets the seek position to 0, so the next play starts from the new
        // selectStartTime.
        findViewById<DoubleSlideSeekBar>(R.id.double_slide_seek_bar).setOnRangeListener { start, end ->
            playbackPresenter?.stopPlayback()
            resetPlaybackUi()
            selectStartTime = timelineStartTime + (start * 1000).toLong()
            selectEndTime = timelineStartTime + (end * 1000).toLong()

            // This is only a warning; the range is still stored. toInt truncates, so 10.9 s also
            // triggers it. The hard limit is the 3 s recorded-duration check in the download
            // click.
            if (((end - start).toInt() <= 10)) {
                showToast(getString(R.string.playback_download_min_time, 10))
            }
            findViewById<TextView>(R.id.tv_download_success).visibility = View.GONE
            // Skipped while a download result is shown, so a running download keeps its button
            // state and album tip.
            if (!downloadResultShown) {
                findViewById<ProgressButton>(R.id.download_btn)?.apply {
                    setText(defaultText)
                    setBackgroundDrawable(defaultBackground)
                    isDownloading = false
                    invalidate()
                }

                findViewById<BottomLineTextView>(R.id.download_result_tip).visibility =
                    View.INVISIBLE
            }
        }

        // Each check can end the handler with shouldDownload still false: the button is already
        // downloading, there is no network, less than 150 MiB (150 * 1024 * 1024 bytes) is free,
        // no recording overlaps the selection, less than 3000 ms of recording lies inside it, or
        // another download task is running.
        findViewById<ProgressButton>(R.id.download_btn).setOnClickListener {
            var shouldDownload = false
            val downloadButton = findViewById<ProgressButton>(R.id.download_btn)
            if (downloadButton != null && !downloadButton.isDownloading) {

                if (!NetworkManager.Companion.getInstance().isNetworkAvailable()) {
                    showToast(unnamed.R.string.offline_warn_text)
                } else {
                    val freeSpace = SdCardUtils.getAvailableSize()
                    if (freeSpace < 150 * 1024 * 1024L) {
                        AlertDialog.Builder(this)
                            .setMessage(unnamed.R.string.download_failed_space)
                            .setPositiveButton(
                                unnamed.R.string.hc_public_ok,
                                { dialog, _ ->
                                    dialog.dismiss()
                                })
                            .setCancelable(false)
                            .create()
                            .show()
                    } else {
                        // Collects every type-0 recording that overlaps the selection, touching
                        // ends included. Together, the four membership tests catch partial overlap
                        // on either side, a file inside the selection and a selection inside a
                        // file.
                        val recordInSelect = ArrayList<RemoteFileInfo>()
                        remoteFileSearch!!.type0Files()!!.forEach {
                            val selectStart = selectStartTime
                            val selectEnd = selectEndTime
                            val fileStart = it.startTime.timeInMillis
                            val fileStop = it.stopTime.timeInMillis
                            // 录像与所选范围有交集
                            if (selectStart in fileStart..fileStop
                                || selectEnd in fileStart..fileStop
                                || fileStart in selectStart..selectEnd
                                || fileStop in selectStart..selectEnd
                            ) {
                                recordInSelect.add(it)
                            }
                        }
                        if (recordInSelect.isEmpty()) {
                            AlertDialog.Builder(this)
                                .setMessage(unnamed.R.string.playback_download_have_no_record)
                                .setPositiveButton(
                                    unnamed.R.string.hc_public_ok,
                                    { dialog, _ ->
                                        dialog.dismiss()
                                    })
                                .setCancelable(false)
                                .create()
                                .show()
                        } else {
                            var recorTotalDuration = 0L
                            recordInSelect.forEach {
                                val selectStart = selectStartTime
                                val selectEnd = selectEndTime
                                val fileStart = it.startTime.timeInMillis
                                val fileStop = it.stopTime.timeInMillis
                                // Adds the part of each recording that lies inside the selection.
                                // With a selection of 100..200 s: file 50..150 adds 50 s, 120..300
                                // adds 80 s, 120..180 adds 60 s, and 50..300 adds the full 100 s.
                                recorTotalDuration += when {
                                    fileStart in selectStart..selectEnd &&
                                            fileStop in selectStart..selectEnd -> {
                                        fileStop - fileStart
                                    }
                                    fileStart in selectStart..selectEnd -> {
                                        selectEnd - fileStart
                                    }
                                    else -> {
                                        (if (fileStop in selectStart..selectEnd) fileStop else selectEnd) -
                                                selectStart
                                    }
                                }
                            }
                            // The total is in milliseconds, so a selection holding less than 3 s
                            // of actual recording is refused even when the selected range itself
                            // is longer.
                            shouldDownload = if (recorTotalDuration < 3000) {
                                showToast(unnamed.R.string.playback_download_too_short)
                                false
                            } else {
                                if (MediaDownloadManager.hasDownloadingTask()) {
                                    showToast(unnamed.R.string.playback_have_downloading_tip)
                                    false
                                } else {
                                    true
                                }
                            }
                        }
                    }
                }
            }

            if (shouldDownload) {
                playbackPresenter?.stopPlayback()
                resetPlaybackUi()
                // The task takes device and camera from the presenter, not from the companion
                // fields. Its range is the current selection in epoch milliseconds.
                downloadPresenter?.let { presenter ->
                    val startTime = selectStartTime
                    val endTime = selectEndTime
                    val device = presenter.deviceInfo
                    val camera = presenter.cameraInfo
                    val params = IMediaDownloadProcessor.DownloadTaskParams()
                    params.setDeviceInfo(device, camera)
                    val context: Context = AppContextHolder.instance.context
                    val cacheKey = HCImageCacheUtils.getCacheKey(camera) + "_download"
                    val diskCache = DiskCacheHelper.getInstance()
                    params.coverPath = diskCache.cacheDirPath + "/" + diskCache.hashKey(cacheKey) + ".0"
                    params.startTime = startTime
                    params.stopTime = endTime
                    MediaDownloadManager.startDownload(params, DownloadTaskListener(presenter))
                    // The presenter's timer is set to state 1, its listener is told, and the timer
                    // is started. All of this happens under the timer's lock, so these steps
                    // cannot interleave with onDownloadFailed resetting the same timer.
                    val timer = presenter.timerAnalog
                    synchronized(timer) {
                        timer.state = 1
                        timer.listener?.onTimerChanged(1, timer.elapsedTime, timer.totalTime)
                        timer.refresh()
                        timer.startTimer()
                    }
                    // Sets downloadResultShown, which protects the download button from range
                    // changes until completion or failure clears the flag.
                    presenter.view.onDownloadResultShown()
                }
            }
        }

        findViewById<ImageButton>(R.id.play_btn).setOnClickListener {
            checkWakeUpAndPlay()
        }

        // Tapping the error tip retries playback the same way the play button does.
        findViewById<LinearLayout>(R.id.error_tip_layout).setOnClickListener { checkWakeUpAndPlay() }

        findViewById<BottomLineTextView>(R.id.download_result_tip).setOnClickListener { v ->
            openAlbumList(v)
        }
    }

    private fun openAlbumList(v: View) {
        ARouter.getInstance().build("/album/list").navigation()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        playbackPresenter?.stopPlayback()
        // The static inputs are cleared here, so a new launch must set them again before starting.
        deviceInfo = null
        cameraInfo = null
        initialTimeMillis = 0L
        remoteFileSearch = null
        wakeUpHandler?.release()
        wakeUpHandler = null
        // Drops pending capture previews, the auto-hide and delayed layout passes, so they do not
        // run after destroy.
        uiHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlaybackDownloadEvent) {
        // Type 102 is ignored. Type 112 is reported as a failure with code 112. Type 125 shows the
        // success toast only while resumed and completes the timer. Any other type is reported as
        // a failure with the event's errorCode.
        when (event.type) {
            102 -> {
            }
            112 -> onDownloadFailed(112)
            125 -> {
                if (isResumed) {
                    showToast(unnamed.R.string.playback_download_success)
                }
                downloadPresenter?.timerAnalog?.complete()
            }
            else -> onDownloadFailed(event.errorCode)
        }
    }

    override fun getPlayView(): TextureView = findViewById<ExtTextureView>(R.id.texture_view)

    override fun getStatusBarColor(): Int = resources.getColor(unnamed.R.color.transparent)

    override fun isSystemUiLightStyle(): Boolean = false

    override fun getLayoutResId(): Int = unnamed.R.layout.playback_download_activity

    override fun registerPresenter(presenter: PassengerFlowContract) {
    }

    /**
     * Hides the error, play and loading views and resets the loading text, leaving the video
     * surface uncovered.
     */
    override fun onHandlerMessage(msg: Message?) {
        findViewById<LinearLayout>(R.id.error_tip_layout).visibility = View.GONE
        findViewById<ImageButton>(R.id.play_btn).visibility = View.GONE
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<TextView>(R.id.loading_tv).text = "0%"
    }

    /**
     * Zeroing currentTime makes the next play in playFromSeekPosition start from selectStartTime.
     */
    override fun resetPlaybackUi() {
        // 重置播放时的 UI、进度等
        findViewById<LinearLayout>(R.id.error_tip_layout).visibility = View.GONE
        findViewById<ImageButton>(R.id.play_btn).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<DoubleSlideSeekBar>(R.id.double_slide_seek_bar).currentTime = 0L
    }

    override fun onPlaybackStopped() {
        findViewById<LinearLayout>(R.id.error_tip_layout).visibility = View.GONE
        findViewById<ImageButton>(R.id.play_btn).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<TextView>(R.id.loading_tv).text = "0%"
        findViewById<DoubleSlideSeekBar>(R.id.double_slide_seek_bar).currentTime = 0L
    }

    /**
     * Called right after a download starts; see downloadResultShown.
     */
    override fun onDownloadResultShown() {
        findViewById<BottomLineTextView>(R.id.download_result_tip).visibility = View.VISIBLE
        downloadResultShown = true
    }

    /**
     * The preview appears 2 s after the capture is saved, then hides itself 5 s later unless the
     * user shares it.
     */
    override fun onCaptureSaved(filePath: String, thumbPath: String) {
        uiHandler.postDelayed({
            // 显示截图处理工具
            showCapturePreview(thumbPath, filePath)
        }, 2000)
    }

    private fun playFromSeekPosition() {
        // A currentTime of 0 means no position has been reached since the last reset, so playback
        // covers the whole selection. Otherwise it resumes from the seek bar position up to
        // selectEndTime.
        if (findViewById<DoubleSlideSeekBar>(R.id.double_slide_seek_bar).currentTime == 0L) {
            playbackPresenter?.run {
                startPlayback(null, selectStartTime, selectEndTime)
            }
        } else {
            playbackPresenter?.run {
                startPlayback(null, findViewById<DoubleSlideSeekBar>(R.id.double_slide_seek_bar).currentTime, selectEndTime)
            }
        }
    }

    private fun checkWakeUpAndPlay() {
        // Devices flagged for wake-up are checked first. Any earlier handler is released before a
        // new one is made. Success starts playback; failure shows the error tip with code 0.
        val needCheckWakeUp = deviceInfo?.deviceInfoExt?.isNeedCheckWakeUp == true
        if (needCheckWakeUp) {
            wakeUpHandler?.run {
                release()
            }
            wakeUpHandler = PlayWakeUpHandler().apply {
                checkWakeUp(true,
                    deviceInfo?.deviceSerial,
                    supportFragmentManager,
                    true,
                    deviceInfo?.deviceInfoExt,
                    {
                        playFromSeekPosition()
                    }, {
                        showErrorTip(0)
                    })
            }
        } else {
            playFromSeekPosition()
        }
    }

    /**
     * A null bitmap clears and hides the cover so the video surface shows through.
     */
    override fun showCover(pic: Bitmap?) {
        if (pic != null) {
            findViewById<ImageView>(R.id.cover_image).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.cover_image).setImageBitmap(pic)
        } else {
            findViewById<ImageView>(R.id.cover_image).setImageBitmap(null)
            findViewById<ImageView>(R.id.cover_image).visibility = View.GONE
        }
    }

    /**
     * Some codes return early instead of showing a tip: 99997 opens settings, 380128 and 106002 go
     * to the main page, and 330001 and 330002 return without changing any view. Every other code
     * sets the tip text and replaces the play and loading views with the error layout.
     */
    override fun showErrorTip(errorCode: Int) {
        val errorStr = when (errorCode) {
            99997 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                    .openSettingsPage(this)
                return
            }
            380045 -> {
                getString(unnamed.R.string.remoteplayback_over_link)
            }
            380128 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                    .startMainWithBundle(this, null)
                return
            }
            330007 -> getString(unnamed.R.string.remoteplayback_connect_device_error)
            380209 -> getString(unnamed.R.string.remoteplayback_connect_server_error)
            106002 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                    .startMainWithBundle(this, null)
                return
            }
            400003, 102003, 380121, 245404 -> {
                getString(unnamed.R.string.the_device_not_online)
            }
            400012 -> {
                getString(unnamed.R.string.realplay_play_fail_becauseof_network)
            }
            102004 -> {
                getString(unnamed.R.string.realplay_fail_connect_device)
            }
            330005, 330426, 245410, 245416 -> {
                getString(unnamed.R.string.remoteplayback_over_link)
            }
            330409, 245409 -> {
                getString(unnamed.R.string.realplay_set_fail_status)
            }
            // 网络异常
            245454, 260001 -> {
                getString(unnamed.R.string.realplay_play_fail_becauseof_network)
            }

            330001, 330002 -> {
                return
            }

            else -> {
                // Unlisted codes get a generic message built from the code by
                // UtilTemp.getErrorTip.
                UtilTemp.getErrorTip(this, unnamed.R.string.remoteplayback_fail, errorCode)
            }
        }
        findViewById<LinearLayout>(R.id.error_tip_layout).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.play_btn).visibility = View.GONE
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<TextView>(R.id.tip_tv).text = errorStr
    }

    override fun showLoadingProgress(progress: Int) {
        // 加载进度
        findViewById<LinearLayout>(R.id.error_tip_layout).visibility = View.GONE
        findViewById<ImageButton>(R.id.play_btn).visibility = View.GONE
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.loading_tv).text = "$progress%"
    }

    /**
     * The stored position is what playFromSeekPosition resumes from on the next play.
     */
    override fun onPlaybackProgress(time: Long) {
        // 当前已经播放的时间间隔
        findViewById<DoubleSlideSeekBar>(R.id.double_slide_seek_bar).currentTime = time
    }

    override fun onDownloadProgress(progress: Int) {
        // 当前视频下载进度
        findViewById<ProgressButton>(R.id.download_btn).setProgress(progress)
    }

    /**
     * Clearing downloadResultShown lets the next range change restore the button's default text.
     */
    override fun onDownloadCompleted() {
        // 当前视频下载完成
        findViewById<ProgressButton>(R.id.download_btn).setText(unnamed.R.string.download_completed)
        findViewById<TextView>(R.id.tv_download_success).visibility = View.VISIBLE
        downloadResultShown = false
    }

    /**
     * Resets the download state in a fixed order. Under the timer lock, the state goes to 0, the
     * executor is shut down, and the listener is notified while elapsedTime still holds its old
     * value; only then is elapsedTime set back to initialTime. After that, the manager's download
     * is stopped and the button is restored.
     */
    override fun onDownloadFailed(errorCode: Int) {
        downloadResultShown = false
        downloadPresenter?.run {
            val timer = timerAnalog
            synchronized(timer) {
                timer.state = 0
                timer.executor?.shutdown()
                timer.listener?.onTimerChanged(timer.state, timer.elapsedTime, timer.totalTime)
                timer.refresh()
                timer.elapsedTime = timer.initialTime
            }
            MediaDownloadManager.stopDownload()
        }

        findViewById<ProgressButton>(R.id.download_btn).apply {
            setText(defaultText)
            setBackgroundDrawable(defaultBackground)
            isDownloading = false
            invalidate()
        }

        // The button is restored even in the background, but the toast is only shown while
        // resumed.
        if (!isResumed) {
            return
        }
        when (errorCode) {
            240001 -> {
                // 网络异常
                showToast(unnamed.R.string.network_anomaly)
            }

            245402 -> {
                // 没有写录像
                showToast(unnamed.R.string.playback_download_have_no_record)
            }
            245404 -> {
                // 设备没有连接
                showToast(unnamed.R.string.playback_download_offline_fail)
            }
            else -> {
                // Unlisted codes show the generic failure text followed by ":" and the code.
                showToast(
                    getString(unnamed.R.string.dowload_failed) + ":" + errorCode
                )
            }
        }
    }

    /**
     * initView is rerun 50 ms later through uiHandler, rebuilding the player size and timeline for
     * the new configuration. This also reloads the cover and may show the tip dialog again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        uiHandler.postDelayed({
            initView()
        }, 50)
    }

    /**
     * Playback is stopped and the seek position reset whenever the screen stops, so coming back
     * starts from the selection start.
     */
    override fun onStop() {
        playbackPresenter?.stopPlayback()
        resetPlaybackUi()
        super.onStop()
    }

    override fun onResume() {
        isResumed = true
        super.onResume()
    }

    override fun onPause() {
        isResumed = false
        super.onPause()
    }

    override fun getNavBarColor(): Int = 0

    /**
     * The thumbnail is only loaded when thumbPath is non-empty. The close button hides the preview
     * at once, but the pending auto-hide stays queued.
     */
    private fun showCapturePreview(thumbPath: String, filePath: String) {
        val ivCapture = findViewById<ImageView>(R.id.iv_capture)
        val tvTip =
            findViewById<TextView>(R.id.tv_tip)
        val btnClose = findViewById<View>(R.id.btn_close)
        val ivTagVideo = findViewById<View>(R.id.iv_tag_video)
        val llShareArea = findViewById<View>(R.id.ll_share)
        findViewById<LinearLayout>(R.id.ll_capture_container).visibility = View.VISIBLE
        if (thumbPath.isNotEmpty() && ivCapture != null) {
            ivCapture.setImageURI(Uri.fromFile(File(thumbPath)))
        }
        tvTip.text = getString(
            unnamed.R.string.playback_save_pic_tips,
            getString(unnamed.R.string.tab_more) ?: ""
        )
        btnClose.setOnClickListener { v -> onCaptureCloseClick(v) }
        ivTagVideo.visibility = View.VISIBLE
        llShareArea.setOnClickListener { v -> onShareClick(v, filePath) }
        // Each call posts another hide 5 s later; only onShareClick cancels it.
        uiHandler.postDelayed(hideCaptureRunnable, 5000L)
    }

    private fun onCaptureCloseClick(v: View) {
        findViewById<LinearLayout>(R.id.ll_capture_container).visibility = View.GONE
    }

    private fun onShareClick(
        v: View,
        filePath: String
    ) {
        uiHandler.removeCallbacks(hideCaptureRunnable)
        var uri: Uri? = null
        if (!TextUtils.isEmpty(filePath)) {
            uri = Uri.parse("file://$filePath")
        }
        if (uri != null) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "application/octet-stream"
            //添加分享内容
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            this@PlaybackDownloadActivity.startActivity(shareIntent)
        }
    }
}
