/*
 * Hosts playback in two fragments: a time bar fragment that is always added, and an optional
 * segment fragment that is swapped in by hide and show. Back from the segment view returns to the
 * time bar. `onCreate` locks the screen to portrait, goes full screen on pads, adds the time bar
 * fragment with the launch intent's extras, and registers with EventBus. `onDestroy` unregisters
 * it. A rotation to landscape sets the full screen flag, and a rotation to portrait clears it. A
 * disabled-device event that names the serial of a camera in the time bar's arguments stops
 * segment playback. It then shows a dialog whose confirm button mutes playback and closes the
 * activity.
 */
package com.hikvision.hikconnect.playback.main

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.playback.segment.page.SegmentPlaybackFragment
import com.hikvision.hikconnect.playback.timebar.page.TimeBarPlaybackFragment
import com.hikvision.hikconnect.playui.base.page.PlayActivity
import com.hikvision.hikconnect.routertemp.api.constant.Constant
import com.hikvision.hikconnect.sdk.arouter.PlaybackService
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppLogger
import unnamed.DeviceStatusEvent
import unnamed.DialogBuilder
import unnamed.R
import unnamed.isNotNull
import unnamed.isNull

@Route(path = "/playback/main")
class MainPlaybackActivity : PlayActivity() {

    /**
     * Stays null until a segment fragment is created. While it is null, `showTimeBarFragment`
     * skips the hide and `onEventMainThread` skips `stopAllPlay`.
     */
    var segmentFragment: SegmentPlaybackFragment? = null
    lateinit var timeBarPlaybackFragment: TimeBarPlaybackFragment
    /**
     * Records the visible fragment. `onBackClick` compares it with `segmentFragment` to decide
     * whether back switches fragments or leaves.
     */
    var currentFragment: Fragment? = null

    override fun onBackClick() {
        if (currentFragment == segmentFragment) {
            showTimeBarFragment()
        } else {
            super.onBackClick()
        }
    }


    fun showTimeBarFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // Hiding instead of removing keeps the segment fragment in the fragment manager, so it can
        // be shown again later.
        segmentFragment?.let { transaction.hide(it) }
        transaction.show(timeBarPlaybackFragment)
        transaction.commit()
        currentFragment = timeBarPlaybackFragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The orientation is read from the current resources, not from `newConfig`.
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            // A value of 0 under the FULLSCREEN mask clears only that flag and leaves all other
            // window flags alone.
            window?.setFlags(
                0,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before `super.onCreate` and `setContentView`, so the first layout is
        // already full screen on pads.
        if (Constant.isPad) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.simple_play_activity)
        EventBus.getDefault().register(this)
        timeBarPlaybackFragment = TimeBarPlaybackFragment()
        // The intent's extras become the fragment's arguments, and `onEventMainThread` later reads
        // the playing camera list from them.
        timeBarPlaybackFragment.arguments = intent.extras
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.root_layout, timeBarPlaybackFragment)
        transaction.commit()
        currentFragment = timeBarPlaybackFragment
    }

    override fun getNavBarColor(): Int = Color.BLACK

    override fun getStatusBarColor(): Int = Color.BLACK

    override fun isSystemUiLightStyle(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The event is delivered on the main thread because the handler builds and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeviceStatusEvent) {
        // Only events with `enabled` false are handled; enabled events do nothing here.
        if (!event.enabled) {
            // 只检测当前回放的设备，是否有事件消息
            val cameraList =
                timeBarPlaybackFragment.arguments?.getParcelableArrayList<SimpleDeviceCameraPair>(
                    "com.hikvision.hikconnect.EXTRA_CAMERA_LIST"
                )
            // A missing or empty camera list means there is nothing to match, so no dialog
            // appears.
            if (!cameraList.isNull() && cameraList!!.isNotEmpty()) {
                for (item in cameraList) {
                    // If the event lists serials A and B and the camera list holds a camera with
                    // serial B, the dialog appears for B.
                    if (event.deviceSerials.contains(item.deviceSerial)) {
                        AppLogger.debug("MainPlaybackActivity", "正在回放的通道序列号：" + item.deviceSerial)
                        if (segmentFragment.isNotNull()) {
                            segmentFragment!!.stopAllPlay()
                        }
                        val builder = DialogBuilder.Builder(this)
                        builder.setTitle(R.string.disable_capabilitie_info)
                        builder.setMessage(R.string.tmt_device_disable)
                        // Confirming mutes playback through `PlaybackService`, closes this
                        // activity, and then dismisses the dialog.
                        builder.setPositiveButton(R.string.i_know) { di, _ ->
                            ARouter.getInstance().navigation(PlaybackService::class.java)
                                .setPlaybackMute(this, true)
                            finish()
                            di.dismiss()
                        }
                        builder.create().show()
                        // Stops after the first match, so only one dialog appears even when
                        // several playing cameras are disabled.
                        break
                    }
                }
            }
        }
    }
}
