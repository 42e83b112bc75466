/*
 * Declares live-view entry points resolved through ARouter. It opens live pages for one or more
 * channels, asks whether a playing fragment shows a given device or camera, and builds live
 * fragments. Channel lists arrive as SimpleDeviceCameraPair or CameraChannel values. playLive has
 * a default body that takes the first channel and hands the whole list to playLiveAt, so
 * implementations supply only playLiveAt for that path.
 */
package com.hikvision.hikconnect.sdk.arouter

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair

import java.util.ArrayList

import unnamed.CameraChannel
import unnamed.DeviceInfo3

/**
 * 实况回放相关接口
 */
interface LivePlayService : IProvider {

    /**
     * openLivePlay
     */
    fun openLivePlay(fragment: Fragment, channelType: ArrayList<SimpleDeviceCameraPair>)

    /**
     * 设备是否在播
     */
    fun isCameraLive(playBar: Fragment, deviceInfo: DeviceInfo3): Boolean

    fun openLiveHome(context: Context)

    /**
     * 设备是否在播
     */
    fun isPlayingCamera(playBar: Fragment, deviceInfo: SimpleDeviceCameraPair): Boolean

    /**
     * close
     */
    fun closeLive()

    fun openLiveView(context: Context, cameraId: String, deviceInfo: Int)

    fun playLiveSingle(context: Context,
                       deviceInfo: DeviceInfo3,
                       arg: Boolean,
                       selectedIndex: Int)

    fun playLiveDevice(context: Context, deviceInfo: CameraChannel, flag: Boolean)

    fun playLiveAt(context: Context, cameraChannel: CameraChannel, list: List<CameraChannel?>?, flag: Boolean, index: Int)

    /** Plays all of [channels] live, the first one selected; nothing when [context] is gone or there is no channel. */
    fun playLive(context: Context?, channels: List<CameraChannel>) {
        // For channels [A, B, C], this yields A and then calls playLiveAt(context, A, [A, B, C],
        // true, 0). An empty list returns here, before the context is checked.
        val first = channels.firstOrNull() ?: return
        if (context != null) playLiveAt(context, first, channels, true, 0)
    }

    /**
     * 启动预览
     */
    fun startLivePlay(
            context: Context,
            option: ArrayList<SimpleDeviceCameraPair>,
            isPlayback: Boolean,
            wesureDownloadFlag: Int,
    )

    fun openLiveMulti(context: Context, cameraList: List<CameraChannel>, textOnly: Boolean, index: Int)

    fun getSelectedCameras(playBar: Fragment, selectList: ArrayList<SimpleDeviceCameraPair>): List<SimpleDeviceCameraPair>

    /**
     * startLivePlayback
     */
    fun startLivePlayback(context: Context,
                          deviceSerial: String,
                          channelNo: Int, arg: Int, flag: Boolean)

    /**
     * Builds a fragment for one channel, identified by serial and number;
     * getLiveFragmentForCameras builds one for a list.
     */
    fun getLiveFragment(deviceSerial: String, channelNo: Int): Fragment

    fun getLiveFragmentForCameras(cameras: ArrayList<SimpleDeviceCameraPair>): Fragment

}
