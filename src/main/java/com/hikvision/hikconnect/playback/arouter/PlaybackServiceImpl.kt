/*
 * Routes the playback module's open requests to the main playback screen through ARouter. Each
 * request passes the camera list, a selected camera and, when known, a start time as extras.
 * Single-camera opens go through openCamera, which puts the same camera in the list and in the
 * selection. Alarm and call times are read by parseTime, where -1 means no start time is sent. The
 * mute choice is kept in shared preferences and read back by isPlaybackMute.
 */
package com.hikvision.hikconnect.playback.arouter

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfo
import com.hikvision.hikconnect.msg.api.model.bean.CallingInfo
import com.hikvision.hikconnect.sdk.arouter.PlaybackService
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import unnamed.CameraChannel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The playback module's service: opens the main playback screen (`/playback/main`) for channels,
 * an alarm or a call, and keeps whether playback plays muted.
 */
@Route(path = "/playback/service")
class PlaybackServiceImpl : PlaybackService {

    override fun init(context: Context?) {}

    /**
     * isPlayback is sent as the start time. index picks the selected camera from channels; with an
     * index outside the list, such as 3 for two channels, no camera is selected.
     */
    override fun openPlaybackList(context: Activity, isPlayback: Long, channels: List<CameraChannel>, index: Int) {
        val cameras = ArrayList(channels.map { SimpleDeviceCameraPair(it) })
        val postcard = ARouter.getInstance().build(MAIN_PLAYBACK)
            .withParcelableArrayList(EXTRA_CAMERA_LIST, cameras)
            .withLong(EXTRA_START_TIME, isPlayback)
        cameras.getOrNull(index)?.let { postcard.withParcelable(EXTRA_SELECTED_CAMERA, it) }
        postcard.navigation(context)
    }

    /**
     * Written under the same PREFS file and KEY_MUTE key that isPlaybackMute reads, so both see
     * one value; apply() saves it in the background.
     */
    override fun setPlaybackMute(context: Context, isMute: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_MUTE, isMute).apply()
    }

    /**
     * Passes -1, so no start time is sent and the page falls back to its default day.
     */
    override fun openPlaybackDevice(context: Context, deviceInfo: DeviceInfoEx, ext: CameraInfoEx, activityId: Long, requestCode: Any) {
        openCamera(context, SimpleDeviceCameraPair(ext), -1)
    }

    /**
     * A given CameraInfoEx decides the camera; without one, the alarm's own serial and channel are
     * used.
     */
    override fun openAlarmPlayback(context: Activity, deviceInfoEx: AlarmLogInfo, requestCode: CameraInfoEx?) {
        val camera = requestCode?.let { SimpleDeviceCameraPair(it) }
            ?: SimpleDeviceCameraPair(deviceInfoEx.deviceSerial, deviceInfoEx.channelNo)
        openCamera(context, camera, parseTime(deviceInfoEx.alarmStartTime))
    }

    override fun openCallPlayback(context: Activity, requestCode: CallingInfo) {
        openCamera(context, SimpleDeviceCameraPair(requestCode.deviceSerial, requestCode.channelNo), parseTime(requestCode.callTime))
    }

    override fun openAlarmLogPlayback(context: Activity, requestCode: AlarmLogInfo) {
        openCamera(context, SimpleDeviceCameraPair(requestCode.deviceSerial, requestCode.channelNo), parseTime(requestCode.alarmStartTime))
    }

    /**
     * A startTime below 0 leaves EXTRA_START_TIME out, so the page treats the start as unset
     * instead of as time 0.
     */
    private fun openCamera(context: Context, camera: SimpleDeviceCameraPair, startTime: Long) {
        val postcard = ARouter.getInstance().build(MAIN_PLAYBACK)
            .withParcelableArrayList(EXTRA_CAMERA_LIST, arrayListOf(camera))
            .withParcelable(EXTRA_SELECTED_CAMERA, camera)
        if (startTime >= 0) {
            postcard.withLong(EXTRA_START_TIME, startTime)
        }
        postcard.navigation(context)
    }

    /** A server time ("yyyy-MM-dd HH:mm:ss") in milliseconds, or -1 when absent or unreadable. */
    private fun parseTime(time: String?): Long {
        if (time.isNullOrEmpty()) return -1
        return try {
            // Parses in the device's default time zone; Locale.US keeps the digits readable
            // whatever the phone's language. Text such as "abc" throws ParseException and gives
            // -1.
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time)?.time ?: -1
        } catch (e: ParseException) {
            -1
        }
    }

    companion object {
        private const val MAIN_PLAYBACK = "/playback/main"
        private const val EXTRA_CAMERA_LIST = "com.hikvision.hikconnect.EXTRA_CAMERA_LIST"
        private const val EXTRA_SELECTED_CAMERA = "com.hikvision.hikconnect.EXTRA_SELECTED_CAMERA"
        private const val EXTRA_START_TIME = "com.hikvision.hikconnect.EXTRA_START_TIME"
        const val PREFS = "playback"
        const val KEY_MUTE = "playback_mute"

        /** Whether playback plays muted, as setPlaybackMute last set it. */
        fun isPlaybackMute(context: Context): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_MUTE, false)
    }
}
