/*
 * Shows the live video of one intercom device during an incoming call, rings or vibrates until the
 * call is handled, and lays out the portrait control panel beneath the video. onViewCreated reads
 * the call arguments, loads the device, installs the component and layout managers, shows one play
 * window built by getCameraInfo2, starts the alert and enables orientation tracking. windowRatio
 * and mPadding feed layoutPortraitOperateView, which setWindowRatio, onMapChanged and
 * configuration changes rerun. Two EventBus handlers react to call events: one closes the
 * activity, the other stops playback and shows or defers a disable dialog through pendingDeviceId,
 * which onResume checks.
 */
package com.hikvision.hikconnect.liveplay.ring.page

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.liveplay.base.page.WindowModeLayoutManager
import com.hikvision.hikconnect.liveplay.ring.component.speakerswitch.model.SpeakerModeEnum
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.doorbell.CallerInfo
import com.hikvision.hikconnect.utils.Utils
import com.ys.devicemgr.DeviceManager
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException
import unnamed.AppLogger
import unnamed.AudioRouteManager
import unnamed.CameraInfo2
import unnamed.DialogBuilder
import unnamed.GuideSettings
import unnamed.RingComponent
import unnamed.RingOrientationListener
import unnamed.VideoIntercomEvent
import unnamed.WindowRatioListener
import unnamed.CallStatusEvent
import org.greenrobot.eventbus.Subscribe
import unnamed.R

/**
 * 可视对讲可视预览
 */
class RingLivePlayFragment : LivePlayFragment() {

    private var deviceId: String? = null
    /**
     * Channel used to look up the camera; stays 1 when there are no arguments, and is read with a
     * default of 1 otherwise.
     */
    private var channelNo: Int = 1 // 主设备通道号
    /**
     * Read with Int.MIN_VALUE as the default when the key is absent, so the initial 1 only
     * survives when there are no arguments at all.
     */
    var callingDeviceNo: Int = 1 // 来电设备号
    var callerInfo: CallerInfo? = null
    var deviceInfo: DeviceInfoEx? = null
    /**
     * Checked when a type 3 intercom event arrives: only while this is false does the fragment
     * toast and finish.
     */
    var callAnswered = false   // 标记来电是否已被接听
    /**
     * Taken from the NOTIFICATION_CALL_IS_ANSWER argument; it suppresses the ringtone and
     * vibration in onViewCreated, and in onResume makes the delayed start click answerButton once
     * before being cleared.
     */
    private var answeredByNotification = false   // 通过通知栏的接听按钮接听
    /**
     * Height-to-width factor of the video window; layoutPortraitOperateView multiplies the screen
     * width by it and isNonStandardRatio compares it with 3/4.
     */
    private var windowRatio: Float = WindowMode.ONE.ratio
    /**
     * Chooses which toast a type 2 intercom event shows; any value other than the two codes
     * finishes without a toast.
     */
    var callState: Int = CALL_ENDED_CODE
    private val controllerHolder: Lazy<AudioRouteManager> = lazy { AudioRouteManager.getInstance() }
    /**
     * Device id whose disable dialog is waiting, with empty meaning nothing is pending; filled by
     * the call-status handler when the dialog setting is off and compared with deviceId in
     * onResume.
     */
    private var pendingDeviceId: String = ""

    companion object {
        private const val CALL_ENDED_CODE = 2
        private const val TALK_ENDED_CODE = 3

        @JvmStatic
        fun getCallEndedCode(): Int = CALL_ENDED_CODE

        @JvmStatic
        fun getTalkEndedCode(): Int = TALK_ENDED_CODE
    }

    /**
     * Top padding of the video group in play mode 48: 50 dp only in portrait with a ratio of
     * exactly 3/4, else 0; it is also subtracted from the space left under the video.
     */
    val mPadding: Int
        get() {
            return if (context?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
                && !isNonStandardRatio()
            ) {
                Utils.dp2px(activity, 50f)
            } else {
                0
            }
        }

    private var orientationListener: OrientationEventListener? = null

    var ringing: Boolean = false
    /**
     * Created at most once per alert in onViewCreated; releaseRingResources stops and releases it
     * and sets it back to null.
     */
    private var ringPlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null

    private var answerButton: View? = null

    override val windowDefaultMode: WindowMode
        get() = windowMode

    override fun getDefaultPlayMode(): Int {
        return super.getDefaultPlayMode()
    }

    override fun onPlayModeChanged(playMode: Int) {
        super.onPlayModeChanged(playMode)
        // Mode 48 pads the group by mPadding and locks dragging of child windows; every other mode
        // removes the padding and allows dragging.
        if (playMode == 48) {
            groupView.setPadding(0, mPadding, 0, 0)
            groupView.canDragChild = false
        } else {
            groupView.setPadding(0, 0, 0, 0)
            groupView.canDragChild = true
        }
    }

    override fun onMapChanged(windowMap: WindowMode) {
        super.onMapChanged(windowMap)
        groupView.requestLayout()
        layoutPortraitOperateView()
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ring_live_play_fragment, container, false)
    }

    fun showDisableDialog() {
        val builder = DialogBuilder.Builder(requireContext())
        builder.setTitle(R.string.disable_capabilitie_info)
        builder.setMessage(R.string.tmt_device_disable)
        // Finishes the host activity, which must still be attached since it is unwrapped with !!.
        builder.setPositiveButton(R.string.i_know) { dialog, _ ->
            activity!!.finish()
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    fun startVibration() {
        vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        val pattern = longArrayOf(1000, 1000, 1000, 1000)
        val vibrationAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
            .build()
        // Repeat index 0 loops the whole pattern: wait 1 s, vibrate 1 s, wait 1 s, vibrate 1 s,
        // then again, until releaseRingResources cancels it.
        vibrator!!.vibrate(pattern, 0, vibrationAttributes)
    }

    /**
     * Fetched through getInstance on the first call and cached by the lazy holder afterwards.
     */
    fun getController() = controllerHolder.value

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Back in portrait the ratio resets to WindowMode.ONE's ratio, which also relays the panel
        // and notifies ratio listeners.
        if (newConfig.orientation== Configuration.ORIENTATION_PORTRAIT) {
            setWindowRatio(WindowMode.ONE.ratio)
        }
        // Reapplies the mode 48 padding because mPadding depends on the new orientation; the panel
        // is laid out once more 150 ms later.
        onPlayModeChanged(48)
        handler.postDelayed({
            layoutPortraitOperateView()
        }, 150)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ringtone and vibration stop with the view, and orientation tracking is turned off.
        releaseRingResources()
        orientationListener?.disable()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CallStatusEvent) {
        // Reacts only when the event is not offline and lists the device being previewed.
        if (!event.isOffline && event.deviceIds.contains(deviceId)) {
            AppLogger.logDebug(
                "RingLivePlayActivity",
                "正在预览的通道序列号：$deviceId"
            )
            stopPlay()
            // With the dialog setting on the dialog shows at once; otherwise the id is kept so
            // onResume repeats stopPlay and this check.
            if (GuideSettings.disableDialogSetting.get() as Boolean) {
                showDisableDialog()
            } else {
                pendingDeviceId = deviceId!!
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A pending id for this device means a call-status event arrived earlier, so playback
        // stays stopped instead of restarting.
        if (pendingDeviceId.isNotEmpty() && pendingDeviceId == deviceId) {
            stopPlay()
            if (GuideSettings.disableDialogSetting.get() as Boolean) {
                showDisableDialog()
            } else {
                pendingDeviceId = deviceId!!
            }
        } else {
            if (deviceInfo != null) {
                // Playback restarts 150 ms after resume, only when the device loaded; a call
                // answered from the notification is then answered here by clicking answerButton
                // once, and the flag is cleared so later resumes don't click again.
                handler.postDelayed({
                    startPlay(true)
                    if (answeredByNotification) {
                        answerButton?.performClick()
                        answeredByNotification = false
                    }
                }, 150)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read first because the device lookup, camera channel and alert choice
        // below all depend on them.
        deviceId = arguments?.getString("com.hikvision.hikconnect.EXTRA_DEVICE_ID")
        callerInfo = arguments?.getSerializable("com.hikvision.hikconnect.EXTRA_CALLER_INFO") as CallerInfo?

        if (arguments != null) {
            channelNo = requireArguments().getInt("com.hikvision.hikconnect.EXTRA_CHANNEL_NO", 1)
            callingDeviceNo =
                requireArguments().getInt("com.hikvision.hikconnect.EXTRA_CALLING_DEVICE_NO", Int.MIN_VALUE)
        }

        answeredByNotification = arguments?.getInt("NOTIFICATION_CALL_IS_ANSWER", 0) == 1

        // Loads the locally stored device; when none exists the fragment toasts and finishes the
        // activity, and getCameraInfo2 then returns null so the window list stays empty.
        deviceInfo = DeviceManager.getDevice(
            deviceId
        ).local()?.deviceInfoEx
        AppLogger.logInfo("RingLivePlayFragment", "deviceSerial : $deviceId")
        if (deviceInfo == null) {
            showToast(R.string.load_fail)
            activity?.finish()
        }

        addComponentManager(RingComponentManager(this))
        setLayoutManger(
            WindowModeLayoutManager(requireContext()),
            RingLivePlayAdapter(requireContext())
        )

        val cameraInfo2List: MutableList<CameraInfo2> = ArrayList()
        // 准备播放信息
        val camera: CameraInfo2? = getCameraInfo2()
        if (camera != null) {
            cameraInfo2List.add(camera)
        }

        super.showPlayWindow(cameraInfo2List)
        onPlayModeChanged(48)
        windowRatio(false)
        // The panel layout is posted 50 ms later on the operate layout rather than run
        // immediately.
        requireView().findViewById<LinearLayout>(R.id.portrait_operate_layout).postDelayed({
            layoutPortraitOperateView()
        }, 50)
        // The alert plays only for calls not answered from the notification: normal ringer mode
        // starts the ringtone and vibration, vibrate mode only vibration, silent mode neither.
        if (!answeredByNotification) {
            AppLogger.logError("startRingtone", "startRingtone")
            val audioManager =
                activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                    ?: throw NullPointerException("null cannot be cast to non-null type android.media.AudioManager")
            if (audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                if (ringPlayer == null) {
                    ringPlayer = MediaPlayer()
                    try {
                        val afd: AssetFileDescriptor = resources.openRawResourceFd(
                            R.raw.video_intercom_ring
                        )
                        ringPlayer?.let {
                            // The descriptor is closed right after setDataSource has taken its
                            // offset and length.
                            it.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                            afd.close()
                            // With a Bluetooth or wired headset the if below yields null, so the
                            // run block routes to the headset with music attributes; otherwise the
                            // else branch switches to the speaker, uses the system stream and
                            // yields Unit, which skips the run block.
                            it.isLooping = true
                            (if (getController().isBluetoothHeadsetConnected() || getController().hasWiredHeadset()) null else {
                                getController().switchToSpeaker()
                                it.setAudioStreamType(
                                    AudioManager.STREAM_SYSTEM
                                )
                                Unit
                            }) ?: kotlin.run {
                                getController().switchToHeadset()
                                it.setAudioAttributes(
                                    AudioAttributes.Builder().setContentType(
                                        AudioAttributes.CONTENT_TYPE_MUSIC
                                    ).build()
                                )
                            }
                            // Prepared asynchronously; playback begins in the prepared callback,
                            // not here.
                            ringPlayer?.setOnPreparedListener { player ->
                                player.start()
                            }
                            ringPlayer?.prepareAsync()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                startVibration()
            } else {
                val currentAudioManager =
                    activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                        ?: throw NullPointerException("null cannot be cast to non-null type android.media.AudioManager")
                if (currentAudioManager.ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                    startVibration()
                }
            }
        }

        val controller = getController()
        // Later route changes are mapped: Headset and ReConnect go to the headset, any other route
        // to the speaker.
        controller.listener =
            AudioRouteManager.AudioRouteListener { route ->
                if (route == SpeakerModeEnum.Headset.mode || route == SpeakerModeEnum.ReConnect.mode) {
                    controller.switchToHeadset()
                } else {
                    controller.switchToSpeaker()
                }
            }

        // Created once per fragment instance but enabled each time a view is created;
        // onDestroyView disables it.
        if (orientationListener == null) {
            orientationListener = RingOrientationListener(this, context)
        }

        orientationListener!!.enable()
    }

    private fun Int.toDp(): Int {
        return Utils.dp2px(requireContext(), this.toFloat())
    }

  fun layoutPortraitOperateView() {
      // Runs only in portrait; in landscape nothing is changed.
      if (context?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
          //通知栏高度
          var statusBarHeight = 0
          // Status bar height comes from the platform dimension resource and stays 0 when that
          // resource isn't found.
          val resourceId: Int? =
              context?.resources?.getIdentifier("status_bar_height", "dimen", "android")
          if (resourceId != null && resourceId > 0) {
              statusBarHeight = context?.resources?.getDimensionPixelSize(resourceId) ?: 0
          }
          val bottomBarMinHeight = 80.toDp()
          val bottomBarHeight = 50.toDp()
          val portraitOperateParam =
              requireView().findViewById<LinearLayout>(R.id.portrait_operate_layout).layoutParams as ViewGroup.MarginLayoutParams
          val callingStatusParam =
              requireView().findViewById<LinearLayout>(R.id.calling_status_layout).layoutParams as ViewGroup.MarginLayoutParams
          val playOperateParam =
              requireView().findViewById<LinearLayout>(R.id.play_operate_layout).layoutParams as ViewGroup.MarginLayoutParams
          val alarmOperateParam =
              requireView().findViewById<LinearLayout>(R.id.alarm_operate_layout).layoutParams as ViewGroup.MarginLayoutParams
          val screenHeight = requireContext().resources.displayMetrics.heightPixels
          val screenWidth = requireContext().resources.displayMetrics.widthPixels
          // Space under the video in pixels. Example: 2000 px high, 1080 wide, ratio 0.75, density
          // 3 so mPadding is 150: 2000 - 810 - 150 = 1040.
          val remainHeight = screenHeight - screenWidth * windowRatio - mPadding
          // Margins, sizes, orientation and visibility are reset first so each branch below starts
          // from the same defaults whatever the previous call set.
          portraitOperateParam.bottomMargin = 0
          portraitOperateParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
          callingStatusParam.bottomMargin = 0
          playOperateParam.topMargin = 0
          alarmOperateParam.topMargin = 0
          callingStatusParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
          callingStatusParam.topMargin = 0.toDp()
          playOperateParam.bottomMargin = 0.toDp()
          alarmOperateParam.bottomMargin = 0.toDp()
          requireView().findViewById<LinearLayout>(R.id.play_operate_parent_layout).orientation =
              LinearLayout.VERTICAL
          playOperateParam.width = ViewGroup.LayoutParams.MATCH_PARENT
          alarmOperateParam.width = ViewGroup.LayoutParams.MATCH_PARENT
          requireView().findViewById<LinearLayout>(R.id.alarm_operate_layout).visibility =
              View.VISIBLE
          // Branches on the remaining height against the 80 dp bar (240 px at density 3):
          // negative, under one bar, one to two, two to three, or more; exactly 0 matches none of
          // the ranged tests and falls to the last branch.
          if (remainHeight < 0) {
              // With negative space the panel height is computed as if the video were 3/4 of the
              // width, minus a 50 dp bar and the status bar.
              portraitOperateParam.height =
                  (screenHeight - screenWidth * 0.75 - bottomBarHeight - statusBarHeight).toInt()
              callingStatusParam.topMargin = 40.toDp()
          } else if (remainHeight > 0 && remainHeight < bottomBarMinHeight) {
              portraitOperateParam.bottomMargin = remainHeight.toInt()
              portraitOperateParam.height = 80.toDp() + 2 * bottomBarMinHeight
              callingStatusParam.topMargin = 10.toDp()
              alarmOperateParam.topMargin = 10.toDp()
          } else if (remainHeight >= bottomBarMinHeight && remainHeight < 2 * bottomBarMinHeight) {
              portraitOperateParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
              playOperateParam.bottomMargin = 10.toDp()
              callingStatusParam.height = remainHeight.toInt()
          } else if (remainHeight >= 2 * bottomBarMinHeight && remainHeight < 3 * bottomBarMinHeight) {
              // Between two and three bars the play and alarm rows share one horizontal line with
              // zero widths, and the alarm row is hidden when none of its children is visible.
              callingStatusParam.topMargin = 0
              callingStatusParam.bottomMargin = 0
              playOperateParam.topMargin = 0
              alarmOperateParam.topMargin = 0
              playOperateParam.width = 0
              alarmOperateParam.width = 0
              val alarmSubViews =
                  requireView().findViewById<ViewGroup>(R.id.alarm_operate_layout)
              val hasVisibleSubView =
                  alarmSubViews.children.firstOrNull { it.visibility == View.VISIBLE }
              if (hasVisibleSubView == null) {
                  requireView().findViewById<LinearLayout>(R.id.alarm_operate_layout).visibility =
                      View.GONE
              }
              requireView().findViewById<LinearLayout>(R.id.play_operate_parent_layout).orientation =
                  LinearLayout.HORIZONTAL
          } else {
              portraitOperateParam.height = remainHeight.toInt()
              // With the example's 1040 px and a 240 px bar: (1040 - 480) / 4 = 140, halved to 70
              // px for both top margins.
              val callingStatusTopMargin = ((remainHeight - 2 * bottomBarMinHeight) / 4).toInt() / 2
              callingStatusParam.topMargin = callingStatusTopMargin
              alarmOperateParam.topMargin = callingStatusTopMargin
          }
          requireView().findViewById<LinearLayout>(R.id.portrait_operate_layout)
              .requestLayout()
          AppLogger.logDebug(
              "RingLivePlayFragment",
              "initPortraitOperateView screenHeight " + screenHeight + " screenWidth " + screenWidth + " remainHeight " + remainHeight + " bottomBarMinHeight " + bottomBarMinHeight + " windowMode " + windowMode.name
          )
          // Once the margins are set, each RingComponent places its buttons for the new layout.
          val componentManager = mComponentManager as RingComponentManager
          val iterator = componentManager.components.iterator()
          while (iterator.hasNext()) {
              val component = iterator.next()
              if (component is RingComponent) {
                  component.placeButtons(this)
              }
          }
      }
  }

    fun setWindowRatio(windowRatio: Float) {
        // The old ratio is kept so listeners receive both old and new values.
        val origin = this.windowRatio
        this.windowRatio = windowRatio
        val layoutManager = groupView.layoutManager as WindowModeLayoutManager
        // The layout manager gets the ratio before the panel is recomputed, so the video size and
        // the panel use the same value.
        layoutManager.windowRatio = windowRatio
        layoutPortraitOperateView()
        for (component in (mComponentManager as RingComponentManager).components) {
            if (component is WindowRatioListener) {
                component.onWindowRatioChanged(origin, windowRatio)
            }
        }
    }

    fun isNonStandardRatio(): Boolean {
        // Exact float comparison: only a ratio equal to 0.75 is standard, and only then does
        // mPadding add 50 dp in portrait.
        return windowRatio != 3 / 4f
    }

    fun releaseRingResources() {
        // Stops the player only if it is playing, then releases it and clears the field, so a
        // repeated call only cancels the vibration.
        ringPlayer?.let { player ->
            if (player.isPlaying) player.stop()
            player.release()
            ringPlayer = null
        }
        vibrator?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: VideoIntercomEvent) {
        AppLogger.logDebug("RingLivePlayFragment", "EventBus " + "VideoIntercomEvent")
        // Events for other devices are ignored.
        if (event.deviceId != deviceId) {
            return
        }
        val eventType = event.eventType
        // Type 2 finishes the activity with a toast chosen by callState; type 3 toasts and
        // finishes only if this fragment hasn't answered; other types do nothing.
        if (eventType == 2) {
            if (callState == CALL_ENDED_CODE) {
                showToast(getString(R.string.video_intercom_call_ended))
            } else if (callState == TALK_ENDED_CODE) {
                showToast(getString(R.string.video_intercom_talk_ended))
            }
            activity?.finish()
        } else if (eventType == 3) {
            if (!callAnswered) {
                showToast(getString(R.string.video_intercom_call_accepted_already))
                activity?.finish()
            }
        }
    }

    private fun getCameraInfo2(): CameraInfo2? {
        return if (deviceInfo == null) {
            null
        } else {
            // First tries the camera stored for deviceId and channelNo, then falls back to the
            // device's own camera extension.
            var cameraInfoEx: CameraInfoEx? =
                (DeviceManager.getCamera(deviceId!!, channelNo).local() as CameraInfoExt?)?.cameraInfoEx
            if (cameraInfoEx == null) {
                cameraInfoEx = ((DeviceManager.getDevice(deviceId).local() as DeviceInfoExt)
                    .cameraInfoExt as CameraInfoExt?)?.cameraInfoEx
            }
            val cameraInfo = CameraInfoEx()
            // Copied only when the found camera has its extension; otherwise a blank CameraInfoEx
            // carries just the fields set below.
            if (cameraInfoEx != null && cameraInfoEx.cameraInfoExt != null) {
                cameraInfo.copy(cameraInfoEx)
                cameraInfo.cameraInfoExt = cameraInfoEx.cameraInfoExt
            }
            cameraInfo.deviceID = deviceInfo!!.deviceID
            // Status is 1 when the device is online, else 2.
            cameraInfo.status = if (deviceInfo!!.isOnline) 1 else 2
            // Caller device types 10, 11, 13 and 14 use channelNo; any other type, or no caller
            // info, uses 65535.
            val cameraNo = when (callerInfo?.devType) {
                10, 11 -> channelNo
                13, 14 -> channelNo
                else -> 65535
            }
            cameraInfo.channelNo = cameraNo
            CameraInfo2.create(
                deviceInfo!!, cameraInfo
            )
        }
    }
}
