/*
 * Runs the main live-view and playback screen. onViewCreated reads the launch arguments into a
 * start time, a play mode, a camera list and an initial window mode, wires the play layout and its
 * callbacks, and then observes two LiveData values. A play-mode change gathers the current play
 * sources and runs a WorkerChain of workers that build or check them before a callback consumes
 * the result. A window-mode change files the outgoing layout under the previous play mode,
 * switches the layout manager and restarts stopped views shortly after. A camera-list overlay
 * sends picked cameras into another chain, EventBus events drop deleted devices, and leaving by
 * back saves the live channels to MemoryChannelStore.
 */
package com.hikvision.hikconnect.play.mainplay

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.library.view.extlayout.ExtFrameLayout
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfo
import com.hikvision.hikconnect.play.mainplay.pageworker.BuildMessagePlaySourceWorker
import com.hikvision.hikconnect.play.mainplay.pageworker.BuildPlaySourceWorker
import com.hikvision.hikconnect.play.mainplay.pageworker.CheckCloudPrivacyWorker
import com.hikvision.hikconnect.play.mainplay.pageworker.GetPageArgumentsWorker
import com.hikvision.hikconnect.play.mainplay.pageworker.RecoveryPlayWorker
import com.hikvision.hikconnect.playback.cloud.list.CloudVideoCalendarActivity
import com.hikvision.hikconnect.playui.base.PlayMode
import com.hikvision.hikconnect.playui.base.guide.GuideProcessor
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.page.ScrollMainPlayLayout
import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.base.view.ReferenceLayout
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.PlaybackMode
import com.hikvision.hikconnect.playui.common.source.LivePlaySource
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.utils.Utils
import com.elvoro.iVMS.entity.MemoryChannel
import com.ys.yslog.YsLog
import java.lang.ref.WeakReference
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.AlarmPlaybackSource
import unnamed.ChannelPlayCallback
import unnamed.CommonHelpers
import unnamed.ConsumerWorker
import unnamed.ContentTouchInterceptor
import unnamed.DayPlaybackSource
import unnamed.DeviceDeletedEvent
import unnamed.DialogBuilder
import unnamed.DragStateCallback
import unnamed.FunctionWorker
import unnamed.LayoutCallback
import unnamed.ListPlayCallback
import unnamed.MainPlayTouchInterceptor
import unnamed.MemoryChannelStore
import unnamed.NetworkStateEvent
import unnamed.PageChangeCallback
import unnamed.PageSelectCallback
import unnamed.PlayController2
import unnamed.PlayListCallback
import unnamed.PlayModeCallback
import unnamed.PlayStatusCallback
import unnamed.PlaybackCallback
import unnamed.PrivacyCallback
import unnamed.ScrollCallback
import unnamed.WorkerChain
import org.greenrobot.eventbus.Subscribe
import unnamed.R

/**
 * Fragment that holds the play sources and window-mode state for each play mode and answers the
 * playback and play-list callbacks from the play UI.
 */
open class MainPlayFragment : PlayFragment(), PlaybackCallback, PlayListCallback {
    private companion object {
        /**
         * Delay in milliseconds used both for the view refresh after onResume and for
         * handleDeviceDisabled after a disabled device is matched.
         */
        const val RECOVERY_DELAY = 150L
        /**
         * In landscape, scheduleControlsHide posts a hide message this many milliseconds after the
         * controls are shown.
         */
        const val HIDE_CONTROL_DELAY = 5000L

        /**
         * Only message code FragmentHandler reacts to; scheduleControlsHide removes any pending
         * one before it posts a new one, so at most one is queued.
         */
        const val MSG_HIDE_CONTROL = 1
    }

    /**
     * Window mode taken from the launch arguments; updateWindowMode uses it only when asked to
     * recreate and it is non-null.
     */
    private var initialWindowMode: WindowMode? = null
    /**
     * Set in onViewCreated; showCameraList and the date listener read it, so they must not run
     * before the view is created.
     */
    private lateinit var mStartPlayTime: Calendar
    private var selectedCamera: SimpleDeviceCameraPair? = null
    private var cameraList: List<SimpleDeviceCameraPair>? = null
    private var paused: Boolean = false
    private var previousPlayMode: PlayMode? = null
    /**
     * Last applied highlight state, so the delete-area image is only swapped when the state
     * actually changes.
     */
    private var deleteAreaHighlighted = false

    /**
     * Ordered sets of live and event-playback sources: insertion order is kept and a duplicate add
     * is ignored. getPlaySources picks one set by play mode, while onPlayModeChanged merges both.
     */
    internal val liveSourceSet = LinkedHashSet<LivePlaySource>()
    internal val eventPlaybackSourceSet = LinkedHashSet<DayPlaybackSource>()
    private val playbackSourceSet = LinkedHashSet<PlaybackSource>()
    private var startTime = -1L
    /**
     * Keys are built by addSelectedChannel as serial, dash, channel number; serial "X" with
     * channel 2 gives "X-2", and a repeated channel adds nothing.
     */
    private val selectedDeviceChannels = HashSet<String>()
    private var controlHeight = lazy { Utils.dp2px(activity, 44f) }
    private var playMode = PlayMode.LIVE_PLAY_MAIN
    /**
     * Posts control-hide messages on the main thread without keeping the fragment alive.
     */
    private val fragmentHandler: FragmentHandler = FragmentHandler(this)
    /**
     * Serial of a device to treat as disabled; while it is empty, checkDisabledDevice matches
     * nothing.
     */
    private var pendingDeviceSerial = ""

    /**
     * Playback mode exposed to the play UI; it starts at SD-card playback.
     */
    private val playbackModeLiveData = MutableLiveData(PlaybackMode.PLAY_BACK_FROM_SDCARD)
    override fun getPlaybackMode(): MutableLiveData<PlaybackMode> {
        return playbackModeLiveData
    }

    /**
     * Only a MainPlayAdapter takes the flag; any other adapter type leaves the call without
     * effect.
     */
    override fun setPlaySquare(isPlaySquare: Boolean) {
        val adapter = getPlayAdapter() as? MainPlayAdapter
        adapter?.isPlaySquare = isPlaySquare
    }

    /**
     * Observed from onViewCreated; every assigned value, even one equal to the current value, runs
     * onWindowModeChanged while the view is active.
     */
    private val windowMode = MutableLiveData<WindowMode>()
    override fun getWindowModeLiveData(): MutableLiveData<WindowMode> = windowMode
    /**
     * Window mode last used in each play mode, written by onWindowModeChanged and read back
     * through getCurrentWindowMode, so returning to a mode restores its layout.
     */
    private val windowModeByPlayMode = HashMap<PlayMode, WindowMode?>()

    /**
     * Latest live source list pushed through updateLivePlaySources; onBackPressed saves these
     * channels.
     */
    private var livePlaySources = ArrayList<LivePlaySource>()

    /**
     * Playback time chosen in the cloud calendar, or -1 when none is pending; refreshPlayViews
     * applies it once to the selected view and then resets it.
     */
    private var cloudFileTime = -1L
    /**
     * Registered when the fragment is constructed, as the Activity Result API requires before the
     * fragment is created; results go to onCloudFileSelected.
     */
    private val cloudFileLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this::onCloudFileSelected)

    /**
     * Handler on the main looper holding only a weak reference, so a queued hide message does not
     * keep a destroyed fragment in memory. Messages with another code, or arriving after the
     * fragment is collected, are ignored.
     */
    class FragmentHandler internal constructor(fragment: MainPlayFragment) : Handler(Looper.getMainLooper()) {
        internal var fragmentRef: WeakReference<MainPlayFragment> = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            if (msg.what == MSG_HIDE_CONTROL && fragment != null) {
                fragment.onHideControlsTimeout(0x08)
            }
        }
    }

    /**
     * Returns false and only closes the camera list when it is showing. Otherwise it saves every
     * live channel to MemoryChannelStore and returns true.
     */
    override fun onBackPressed(): Boolean {
        if (cameraListFragment != null &&
            view?.findViewById<ExtFrameLayout>(R.id.camera_list_layout)!!.visibility == View.VISIBLE
        ) {
            dismissCameraList()
            return false
        }
        val memoryChannels: ArrayList<MemoryChannel> = ArrayList()
        for (playSource in livePlaySources) {
            // Sources without source info or without a camera channel are skipped rather than
            // saved.
            val deviceInfo = playSource.getSourceInfo() ?: continue
            val cameraChannel = deviceInfo.cameraChannel ?: continue
            val localOrSharedDevice = playSource.getSourceInfo()?.isLocal ?: false
            // A local device stores its numeric id and an empty serial; any other device stores -1
            // and its id string. toInt() throws NumberFormatException when a local device id is
            // not a number within Int range.
            memoryChannels.add(
                if (localOrSharedDevice) MemoryChannel(
                    cameraChannel.deviceAddType,
                    cameraChannel.deviceId.toInt().toLong(),
                    "",
                    cameraChannel.channelType,
                    cameraChannel.channelNo,
                    -1
                ) else MemoryChannel(
                    cameraChannel.deviceAddType,
                    -1,
                    cameraChannel.deviceId,
                    cameraChannel.channelType,
                    cameraChannel.channelNo,
                    -1
                )
            )
        }
        // Clearing first means the store holds only the channels of this screen, not an earlier
        // saved list.
        MemoryChannelStore.getInstance().clearChannels()
        MemoryChannelStore.getInstance().saveChannels(memoryChannels)
        return true
    }

    /**
     * On rotation the camera list is closed, since its size and side depend on orientation, the
     * hide timer is restarted, a page event is logged and, in landscape, the guide is shown.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissCameraList()
        val orientation = newConfig.orientation
        scheduleControlsHide()

        // Falls back to live play when no play mode has been set yet.
        val playMode = playModeLiveData.value ?: PlayMode.LIVE_PLAY_MAIN
        reportPageEvent(playMode, resources.configuration)

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Any exception from requireActivity on a detached fragment, or from showing the
            // guide, is swallowed, so a rotation does not fail here.
            try {
                GuideProcessor.getInstance(this.requireActivity()).showGuide()
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main_play, container, false)
    }

    /**
     * Removes from the adapter every play source whose device serial equals the deleted device's
     * serial; sources without device info never match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceDelete(event: DeviceDeletedEvent) {
        val toDeletePlaySources = getAllPlaySources().filter { playSource: PlaySource ->
            event.deviceSerial == playSource.getSourceInfo()?.deviceInfo?.getDeviceSerial()
        }
        getPlayAdapter().removePlaySources(toDeletePlaySources)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NetworkStateEvent) {
        // Only a change to offline triggers the disabled-device check; online events are ignored.
        if (!event.isOnline) {
            checkDisabledDevice()
        }
    }

    override fun onPause() {
        // While paused, checkDisabledDevice keeps the serial pending instead of showing a dialog.
        paused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // The delayed view refresh is skipped when a disabled device is found, since the page is
        // about to be closed or a dialog is shown.
        if (!checkDisabledDevice()) {
            handler.postDelayed({ refreshPlayViewsOnResume() }, RECOVERY_DELAY)
        }
    }

    /**
     * Order matters here: the window-mode observer is attached before the arguments are read, the
     * play-mode value is set from the arguments, and the play-mode observer is attached last, so
     * it receives that value once the view lifecycle is started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        windowMode.observe(viewLifecycleOwner, this::onWindowModeChanged)

        // A missing or non-positive start time means midnight today; for example, 0 gives today at
        // 00:00:00.000, while a positive value is used exactly as epoch milliseconds.
        val startPlayTime = arguments?.getLong("com.hikvision.hikconnect.EXTRA_START_TIME") ?: 0L
        this.mStartPlayTime = Calendar.getInstance().apply {
            if (startPlayTime <= 0) {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            } else {
                timeInMillis = startPlayTime
            }
        }
        arguments?.let {
            // Argument 1 selects live play, 2 main playback and 3 event playback; any other value
            // falls back to live play. Each choice has its extra reset to null, so
            // onPlayModeChanged does not pick up an earlier extra.
            val initialPlayMode = it.getInt("com.hikvision.hikconnect.EXTRA_PLAY_MODE", 1)
            playMode = when (initialPlayMode) {
                1 -> PlayMode.LIVE_PLAY_MAIN.apply { setExtra(null) }
                2 -> PlayMode.PLAY_BACK_MAIN.apply { setExtra(null) }
                3 -> PlayMode.PLAY_BACK_EVENT.apply { setExtra(null) }
                else -> PlayMode.LIVE_PLAY_MAIN.apply { setExtra(null) }
            }
            selectedCamera = it.getParcelable("com.hikvision.hikconnect.EXTRA_SELECTED_CAMERA")
            // previousPlayMode starts equal to the initial mode, so the first window change files
            // the outgoing layout under this mode.
            playModeLiveData.value = playMode
            previousPlayMode = playMode
            cameraList =
                it.getParcelableArrayList("com.hikvision.hikconnect.EXTRA_CAMERA_LIST")
            val supportFavorite = it.getBoolean("com.hikvision.hikconnect.EXTRA_SUPPORT_FAVORITE", true)
            val recoveryRecentLive = it.getBoolean("com.hikvision.hikconnect.EXTRA_RECOVERY_RECENT_LIVE", false)
            val sourceWindowMode = it.getInt("com.hikvision.hikconnect.EXTRA_WINDOW_MODE", 0)
            startTime = it.getLong("com.hikvision.hikconnect.EXTRA_START_TIME", -1)
            // Main playback maps 1 to ONE and 4, 9, 12 or 16 to FOUR; for example, 9 becomes FOUR.
            // Event playback is always ONE, live play keeps the count as given, and any other
            // count leaves the mode null so updateWindowMode chooses one later.
            initialWindowMode = when {
                playMode == PlayMode.PLAY_BACK_MAIN -> {
                    when (sourceWindowMode) {
                        1 -> WindowMode.ONE
                        4 -> WindowMode.FOUR
                        9 -> WindowMode.FOUR
                        12 -> WindowMode.FOUR
                        16 -> WindowMode.FOUR
                        else -> null
                    }
                }

                playMode == PlayMode.PLAY_BACK_EVENT -> WindowMode.ONE

                else -> {
                    when (sourceWindowMode) {
                        1 -> WindowMode.ONE
                        4 -> WindowMode.FOUR
                        9 -> WindowMode.NINE
                        12 -> WindowMode.TWELVE
                        16 -> WindowMode.SIXTEEN
                        else -> null
                    }
                }
            }
        }
        val componentLayout =
            this.view?.findViewById<ReferenceLayout>(R.id.play_component_layout)
        // The component manager is created before the layout, because the page-change callback
        // below needs it.
        val componentManager = MainLiveAndPlaybackComponentManager(this, componentLayout)
        initComponentManager(componentManager)
        initPlayLayout(MainWindowModeLayoutManager(requireContext()), MainPlayAdapter(this, playMode))
        // Fixes the control bar height at 44 dp, converted to pixels for this device.
        setControlHeight(Utils.dp2px(requireContext(), 44f))
        // Adapter and layout callbacks receive this fragment, so selection, scrolling, paging,
        // layout and drag events come back to the fragment.
        getPlayAdapter().setPageSelectCallback(PageSelectCallback(this))
        getPlayAdapter().setScrollCallback(ScrollCallback(this))
        getPlayLayout()?.setPageChangeCallback(PageChangeCallback(this, componentManager))
        getPlayLayout()?.setLayoutCallback(LayoutCallback(this))
        getPlayLayout()?.viewTreeObserver?.addOnGlobalLayoutListener(this::onGlobalLayoutChanged)
        // Touch interceptors on the content area and on the camera-list overlay; both lookups use
        // !! and so require the layout to contain these views.
        this.view?.findViewById<ExtFrameLayout>(R.id.content_layout)!!
            .setTouchEventInterceptor(ContentTouchInterceptor(this))
        this.view?.findViewById<ExtFrameLayout>(R.id.camera_list_layout)!!
            .setTouchEventInterceptor(MainPlayTouchInterceptor(this))
        getPlayLayout()?.setDragStateCallback(DragStateCallback(this))

        val orientation = resources.configuration.orientation
        // Runs once at start so controls begin hidden; in landscape with a current source, another
        // hide is scheduled.
        scheduleControlsHide()

        // Attached last, so the play mode set from the arguments is handled once all wiring above
        // is in place.
        playModeLiveData.observe(viewLifecycleOwner, this::onPlayModeChanged)
    }

    override fun getPlayLayout(): ScrollMainPlayLayout? {
        // Returns null before the view is created or after it is destroyed.
        return view?.findViewById<View>(R.id.play_layout) as ScrollMainPlayLayout?
    }

    /**
     * Logs one event code for main playback or live play depending on orientation, and in
     * landscape also on whether the screen is full-screen. Other play modes and other orientations
     * log nothing.
     */
    private fun reportPageEvent(playMode: PlayMode, configuration: Configuration) {
        if (playMode == PlayMode.PLAY_BACK_MAIN) {
            when (configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    CommonHelpers.logEvent(110050)
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    if (isFullScreen()) {
                        CommonHelpers.logEvent(110055)
                    } else {
                        CommonHelpers.logEvent(110051)
                    }
                }
            }
        } else if (playMode == PlayMode.LIVE_PLAY_MAIN) {
            when (configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    CommonHelpers.logEvent(120034)
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    if (isFullScreen()) {
                        CommonHelpers.logEvent(120036)
                    } else {
                        CommonHelpers.logEvent(120035)
                    }
                }
            }
        }
    }

    override fun getWindowModeLayoutManager(): MainWindowModeLayoutManager? {
        // Null when the layout is missing or uses a different layout manager type.
        return getPlayLayout()?.layoutManager as? MainWindowModeLayoutManager
    }

    /**
     * Opens the cloud calendar only in a playback mode and only when the selected source is a
     * PlaybackSource with source info; the picked time comes back through onCloudFileSelected.
     */
    override fun openCloudVideoCalendar(deviceSerial: String, channelNo: Int, playDateTime: Long) {
        if (playModeOf()?.isPlayback() == true) {
            val cloudFileListIntent = Intent(
                activity, CloudVideoCalendarActivity::class.java
            )
            val currentPlaySource = getPlayAdapter().getSelectedPlaySource()
            if (currentPlaySource is PlaybackSource && currentPlaySource.getSourceInfo() != null) {
                cloudFileListIntent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceSerial)
                cloudFileListIntent.putExtra("com.hikvision.hikconnect.EXTRA_CHANNEL_NO", channelNo)
                cloudFileListIntent.putExtra("com.hikvision.hikconnect.EXTRA_PLAYBACK_DATE", playDateTime)
                cloudFileLauncher.launch(cloudFileListIntent, null)
            }
        }
    }

    override fun openCameraList() {
        showCameraList(false, true, -1)
    }

    /**
     * Sizes the camera-list overlay for the orientation, builds the list fragment from all current
     * play sources and shows it. Picking a date builds new sources and plays them at channelIndex.
     */
    private fun showCameraList(
        enabled: Boolean, noChecked: Boolean, channelIndex: Int
    ) {
        val options = view?.findViewById<ExtFrameLayout>(R.id.camera_list_layout)!!
            .layoutParams as FrameLayout.LayoutParams
        val fullScreen: Boolean
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            CommonHelpers.logEvent(110042)
            // Requires a window mode to be set already; the !! throws otherwise.
            val windowMode: WindowMode = this.windowMode.value!!
            // Kotlin's % keeps the dividend's sign, so the -1 passed by openCameraList gives count
            // -1 and row -1. That never exceeds getColumn()/2 - 1 for a non-negative column count,
            // so the overlay goes to the right.
            val count = channelIndex % windowMode.getWindowCount()
            val row = count % windowMode.getRow()
            fullScreen = false
            if (row > windowMode.getColumn() / 2 - 1) {
                options.gravity = Gravity.LEFT
            } else {
                options.gravity = Gravity.RIGHT
            }
            // In landscape the overlay covers half the play layout's width on the side chosen
            // above; in portrait it covers the whole content area.
            options.width = (getPlayLayout()?.width ?: 0) / 2
            options.height = view?.findViewById<ExtFrameLayout>(R.id.content_layout)!!.height
        } else {
            YsLog.log(AppBtnEvent(110040))
            fullScreen = true
            options.width = view?.findViewById<ExtFrameLayout>(R.id.content_layout)!!.width
            options.height = view?.findViewById<ExtFrameLayout>(R.id.content_layout)!!.height
        }
        // Each play source must carry source info here; a source without it makes the !! throw.
        val camera_List = ArrayList<SimpleDeviceCameraPair>()
        for (playSource in getAllPlaySources()) {
            val sourceInfo = playSource.getSourceInfo()
            val simpleDeviceCameraPair = sourceInfo?.toCameraPair()
            camera_List.add(simpleDeviceCameraPair!!)
        }
        // The fragment comes from the CameraListService resolved through ARouter, which is given
        // the camera list, the start time, the listener, the no-check flag, whether live play is
        // active and whether to fill the screen.
        cameraListFragment = (ARouter.getInstance().navigation(
            CameraListService::class.java
        )).getPlaybackDateFragment(camera_List, mStartPlayTime, object :
            CameraListService.DateListener {
            override fun onCancel() {
                dismissCameraList()
            }

            override fun onDatePicked(
                checkedCameraList: List<SimpleDeviceCameraPair>, calendar: Calendar
            ) {
                dismissCameraList()

                // The picked cameras are built into sources for the picked date, checked for cloud
                // privacy, and then handed to ChannelPlayCallback together with enabled and
                // channelIndex.
                val chain = WorkerChain(this@MainPlayFragment, checkedCameraList, null)
                chain.addWorker(BuildPlaySourceWorker(calendar ?: mStartPlayTime))
                chain.addWorker(CheckCloudPrivacyWorker())
                chain.addWorker(ConsumerWorker(ChannelPlayCallback(enabled, this@MainPlayFragment, channelIndex)))
                chain.start()
            }
        }, noChecked, playModeOf()?.isLivePlay() == true, fullScreen)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.camera_list_layout, cameraListFragment!!)
        // commitAllowingStateLoss lets the overlay change go through even after the state is
        // saved; the change is then not restored with the state.
        transaction.commitAllowingStateLoss()
        view?.findViewById<ExtFrameLayout>(R.id.camera_list_layout)!!.visibility = View.VISIBLE
    }

    /**
     * Restarts play on every PlayView of the visible page whose controller is stopped or
     * encrypted. A pending cloud-file time is applied first to the selected view in main playback.
     * Nothing happens when the fragment is not added or the layout is missing.
     */
    fun refreshPlayViews(refreshPlaySource: Boolean) {
        if (!isAdded) {
            return
        }
        val playLayout = getPlayLayout() ?: return
        val childCount = playLayout.childCount
        for (j in 0 until childCount) {
            val p: View = playLayout.getChildAt(j)
            val playView = p is PlayView
            val adapterPosition: Int = playLayout.getChildLayoutPosition(p)
            val pageIndex: Int = playLayout.pageIndex
            // Only children whose adapter position falls in the current page count; for example,
            // pageIndex 1 with 4 windows accepts positions 4 to 7.
            val windowCountInPage = adapterPosition in pageIndex * playLayout.windowCount until (pageIndex + 1) * playLayout.windowCount
            if (playView && windowCountInPage) {
                val mainPlayView = p as PlayView
                val playSource = getPlayAdapter().getSelectedPlaySource()
                val thisPlaySource =
                    playSource == mainPlayView.getPlaySource()
                var playTime: Calendar? = null
                if (thisPlaySource) {
                    if (cloudFileTime > 0) {
                        playTime = Calendar.getInstance()
                        playTime.timeInMillis = cloudFileTime
                    }
                    // Reset even when no time was pending, so a selected cloud time is applied at
                    // most once, to the selected view only.
                    cloudFileTime = -1L
                }
                // The time is only applied in main playback and only to a DayPlaybackSource;
                // otherwise it is dropped.
                if (playTime != null && playModeOf() == PlayMode.PLAY_BACK_MAIN) {
                    (mainPlayView.getPlaySource() as? DayPlaybackSource)?.playTime = playTime
                }
                val playController2 = mainPlayView.getPlayController()
                val playStatus = playController2?.getPlayStatus()
                if (playStatus == PlayStatus.STOP || playStatus == PlayStatus.ENCRYPT) {
                    // A non-null status means the controller was non-null, so this !! cannot fail.
                    // A fresh status callback is attached after each restart.
                    playController2!!.startPlay(refreshPlaySource)
                    playController2.setPlayStatusCallback(PlayStatusCallback(playController2, this))
                }
            }
        }
    }

    override fun onCamerasSelected(checkedCameraList: List<SimpleDeviceCameraPair>) {

    }

    /**
     * Returns true if a played device matches the pending disabled device serial.
     */
    private fun checkDisabledDevice(): Boolean {
        // Only the sources of the current mode's set are checked. Each match posts
        // handleDeviceDisabled after RECOVERY_DELAY; when resumed it also shows a dialog whose
        // button finishes the activity, so several matches give several dialogs. When paused, no
        // dialog is shown and the serial stays pending, so the next onResume runs the check again.
        var hitPlaySource = false
        val playSources = getPlaySources()
        for (playSource in playSources) {
            val sourceInfo = playSource.getSourceInfo()
            val playSourceSn: String? = sourceInfo?.deviceInfoEx?.getDeviceSerial()
            if (pendingDeviceSerial.isNotEmpty() && playSourceSn == pendingDeviceSerial) {
                hitPlaySource = true
                handler.postDelayed(this::handleDeviceDisabled, RECOVERY_DELAY)
                if (!paused) {
                    val dialogBuilder = DialogBuilder.Builder(requireContext())
                    dialogBuilder.setTitle(R.string.disable_capabilitie_info)
                    dialogBuilder.setMessage(R.string.tmt_device_disable)
                    dialogBuilder.setPositiveButton(
                        R.string.i_know
                    ) { dialog: DialogInterface, _: Int ->
                        requireActivity().finish()
                        dialog.dismiss()
                    }
                    val dialog = dialogBuilder.create()
                    dialog.show()
                } else {
                    pendingDeviceSerial = playSourceSn!!
                }
            }
        }
        return hitPlaySource
    }

    /**
     * Null until onViewCreated sets the play mode from the arguments.
     */
    internal fun playModeOf(): PlayMode? {
        return playModeLiveData.value
    }

    /**
     * Playback modes use the event-playback set; live play, or no mode yet, uses the live set.
     * Both return a copy, so callers can iterate while the sets change.
     */
    private fun getPlaySources(): List<PlaySource> {
        val currentPlayMode = playModeOf()
        return if (currentPlayMode != null && currentPlayMode.isPlayback()) {
            eventPlaybackSourceSet.toList()
        } else {
            liveSourceSet.toList()
        }
    }

    /**
     * Ignores a null controller and sources without a camera channel.
     */
    internal fun addSelectedChannel(playController: PlayController2?) {
        val sourceInfo = playController?.getPlaySource()?.getSourceInfo()
        val cameraChannel = sourceInfo?.cameraChannel
        if (cameraChannel != null) {
            selectedDeviceChannels.add(cameraChannel.deviceSerial + "-" + cameraChannel.channelNo)
        }
    }

    /**
     * Outside live play the call is ignored; otherwise the list is replaced by the non-null
     * entries.
     */
    internal fun updateLivePlaySources(newPlaySources: List<LivePlaySource?>) {
        if (playModeOf()?.isLivePlay() == true) {
            livePlaySources.clear()
            livePlaySources.addAll(newPlaySources.filterNotNull())
        }
    }

    /**
     * Cancels any pending hide and hides the controls at once. Only in landscape with a current
     * source is another hide scheduled HIDE_CONTROL_DELAY later.
     */
    private fun scheduleControlsHide() {
        fragmentHandler.removeMessages(MSG_HIDE_CONTROL)
        val deviceInfo = componentManager?.getCurrentPlaySource()?.getSourceInfo()
        if (deviceInfo == null) {
            hideControls()
        } else {
            hideControls()
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fragmentHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL, HIDE_CONTROL_DELAY)
            }
        }
    }

    internal fun setDragDeleteAreaHighlight(highlight: Boolean) {
        if (deleteAreaHighlighted != highlight) {
            deleteAreaHighlighted = highlight
            val dragDeleteArea =
                view?.findViewById<ImageView>(R.id.drag_delete_area)!!
            dragDeleteArea.setImageResource(if (highlight) R.drawable.live_delete_p else R.drawable.live_delete)
        }
    }

    /**
     * Null when no play mode is set or nothing was remembered for it; a remembered entry can
     * itself be null.
     */
    private fun getCurrentWindowMode(): WindowMode? {
        val currentPlayMode = playModeOf()
        return if (currentPlayMode != null) windowModeByPlayMode[currentPlayMode] else null
    }

    /**
     * Uses the initial window mode when asked to and one is set, otherwise picks one
     * from the play mode and the number of play sources.
     */
    internal fun updateWindowMode(recreateWindowMode: Boolean) {
        var windowMode = initialWindowMode
        val windowObserve = this.windowMode
        if (recreateWindowMode && windowMode != null) {
            windowObserve.value = windowMode
        } else {
            // Without recreation, the mode comes from the play mode, a remembered mode or the
            // number of sources in the current set.
            val selectedPlaySourceCount = getPlaySources().size
            // Main playback reuses its remembered mode; otherwise 0 or 1 sources gives ONE and
            // more gives FOUR.
            if (playModeOf() == PlayMode.PLAY_BACK_MAIN) {
                if (getCurrentWindowMode() != null) {
                    windowMode = getCurrentWindowMode()
                } else if (selectedPlaySourceCount <= 1) {
                    windowMode = WindowMode.ONE
                } else {
                    windowMode = WindowMode.FOUR
                }
            } else if (playModeOf() == PlayMode.PLAY_BACK_EVENT) {
                windowMode = WindowMode.ONE
            } else {
                if (getCurrentWindowMode() != null) {
                    windowMode = getCurrentWindowMode()
                } else if (selectedPlaySourceCount > 12) {
                    windowMode = WindowMode.SIXTEEN
                } else if (selectedPlaySourceCount > 9) {
                    windowMode = WindowMode.TWELVE
                } else if (selectedPlaySourceCount > 4) {
                    windowMode = WindowMode.NINE
                } else if (selectedPlaySourceCount > 1) {
                    windowMode = WindowMode.FOUR
                } else {
                    windowMode = WindowMode.ONE
                }
            }
            // Assigning the value runs onWindowModeChanged through the observer set in
            // onViewCreated.
            windowObserve.value = windowMode
        }
    }

    /**
     * Remembers the window mode of the previous play mode and applies the new window mode.
     */
    private fun onWindowModeChanged(windowMode: WindowMode?) {
        val layoutManager = getWindowModeLayoutManager()
        // Read before switching, so it is the outgoing mode that gets remembered under the
        // previous play mode.
        val currentWindowMode = layoutManager?.currentWindowMode
        previousPlayMode?.run {
            windowModeByPlayMode[this] = currentWindowMode
        }
        // From here on, the next change files its outgoing layout under the current play mode.
        previousPlayMode = playModeOf()
        getWindowModeLayoutManager()?.switchWindowMode(windowMode!!)
        // A selected position of -1, meaning none, is clamped to 0 so the layout scrolls to the
        // first item.
        getPlayLayout()?.scrollToPosition(Math.max(getPlayAdapter().getSelectedPosition(), 0))
        componentManager?.onWindowModeChanged(this.windowMode.value!!)
        // Stopped views are restarted 100 ms later, after this switch has finished; each PlayView
        // child is then told of the change.
        handler.postDelayed({ this.refreshPlayViewsAfterWindowChange() }, 100L)
        getPlayLayout()?.run {
            val childCount = this.childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    if (child is PlayView) {
                        child.onWindowModeChanged()
                    }
                }
            }
        }
    }

    private fun refreshPlayViewsAfterWindowChange() {
        refreshPlayViews(true)
    }

    private fun onGlobalLayoutChanged() {
    }

    private fun onHideControlsTimeout(msgWhat: Int) {
        hideControls()
    }

    /**
     * Ignored outside main playback. A missing result or extra gives -1, so no time is applied.
     */
    private fun onCloudFileSelected(result: ActivityResult) {
        if (playModeOf() == PlayMode.PLAY_BACK_MAIN) {
            val data = result.data
            cloudFileTime = data?.getLongExtra(
                "com.hikvision.hikconnect.EXTRA_CLOUDFILE_SELECT_TIME",
                -1L
            ) ?: -1L
        }
    }

    /**
     * Logs the page event and then decides the sources. Event playback with an AlarmLogInfo extra
     * plays only that alarm; otherwise the event and live sets are merged in that order.
     */
    private fun onPlayModeChanged(playMode: PlayMode) {
        reportPageEvent(playMode, resources.configuration)
        if (playMode === PlayMode.PLAY_BACK_EVENT) {
            CommonHelpers.logEvent(230000)
        }
        val playSources: List<PlaySource?>
        val extra: Any? = playMode.getAndClearExtraData()
        if (playMode === PlayMode.PLAY_BACK_EVENT && extra is AlarmLogInfo) {
            playSources = listOf(AlarmPlaybackSource(extra))
        } else {
            val playSourceArray = ArrayList<PlaySource>()
            playSourceArray.addAll(eventPlaybackSourceSet)
            playSourceArray.addAll(liveSourceSet)
            playSources = playSourceArray
        }
        // With no sources yet, the full chain runs: read page arguments, build message and normal
        // sources, recover earlier play, run the privacy callback, check cloud privacy, and
        // finally play in the new mode.
        if (playSources.isEmpty()) {
            val chain = WorkerChain(this, null, null)
            chain.addWorker(GetPageArgumentsWorker())
            chain.addWorker(BuildMessagePlaySourceWorker())
            chain.addWorker(BuildPlaySourceWorker())
            chain.addWorker(RecoveryPlayWorker())
            chain.addWorker(FunctionWorker(PrivacyCallback(this)))
            chain.addWorker(CheckCloudPrivacyWorker())
            chain.addWorker(ConsumerWorker(PlayModeCallback(this, playMode)))
            chain.start()
        } else {
            // With existing sources, only the cloud privacy check runs before ListPlayCallback
            // plays the list in the new mode.
            val chain = WorkerChain(this, null, playSources)
            chain.addWorker(CheckCloudPrivacyWorker())
            chain.addWorker(ConsumerWorker(ListPlayCallback(this, playMode)))
            chain.start()

        }
    }

    /**
     * Does nothing when no list is showing. Clearing the reference makes onBackPressed treat the
     * overlay as closed from then on.
     */
    internal fun dismissCameraList() {
        if (cameraListFragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(cameraListFragment!!)
            transaction.commitAllowingStateLoss()
            cameraListFragment = null
            view?.findViewById<ExtFrameLayout>(R.id.camera_list_layout)!!.visibility = View.GONE
        }
    }

    private fun refreshPlayViewsOnResume() {
        // Posted from onResume with RECOVERY_DELAY; it restarts stopped views with their sources
        // refreshed.
        refreshPlayViews(true)
    }

    private fun hideControls() {
    }

}
