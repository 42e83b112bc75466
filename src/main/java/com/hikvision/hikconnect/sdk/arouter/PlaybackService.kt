/*
 * Declares playback calls resolved through ARouter for channel lists, devices, alarm logs and
 * calls, plus a mute switch. startPlayback has a default body that forwards to openPlaybackList
 * with index 0, so an implementation's openPlaybackList serves both entry points.
 */
package com.hikvision.hikconnect.sdk.arouter

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfo
import com.hikvision.hikconnect.msg.api.model.bean.CallingInfo
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

import unnamed.CameraChannel

/**
 * PlaybackService
 *
 * 回放相关接口
 */
interface PlaybackService : IProvider {

    /**
     * startPlayback passes its start time as the Long second argument, so startPlayback(a, 1000L,
     * list) arrives here as openPlaybackList(a, 1000L, list, 0).
     */
    fun openPlaybackList(context: Activity, isPlayback: Long, channels: List<CameraChannel>, index: Int)

    /** Plays back [channels] from [startTime] (ms), the first one selected. */
    fun startPlayback(context: Activity, startTime: Long, channels: List<CameraChannel>) =
        openPlaybackList(context, startTime, channels, 0)

    /**
     * 设置静音
     */
    fun setPlaybackMute(context: Context, isMute: Boolean)

    /**
     * 打开回放
     */
    fun openPlaybackDevice(context: Context,
                            deviceInfo: DeviceInfoEx,
                            ext: CameraInfoEx,
                            activityId: Long,
                            requestCode: Any)

    /**
     * 打开回放
     */
    fun openAlarmPlayback(context: Activity, deviceInfoEx: AlarmLogInfo, requestCode: CameraInfoEx?)

    /**
     * 打开呼叫记录回放
     */
    fun openCallPlayback(context: Activity, requestCode: CallingInfo)

    /**
     * 打开报警消息回放
     */
    fun openAlarmLogPlayback(context: Activity, requestCode: AlarmLogInfo)
}
