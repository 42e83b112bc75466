package com.hikvision.hikconnect.play.mainplay.pageworker

import android.os.Bundle
import com.hikvision.hikconnect.playui.base.PlayMode
import com.hikvision.hikconnect.playui.common.source.LivePlaySource
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import java.util.Calendar
import unnamed.DayPlaybackSource
import unnamed.DeviceCameraInfo
import unnamed.WorkerChain

/**
 * Makes a source for each camera of the chain that the account holds (others are left out): a
 * live source in live play, else the playback of the day of [date] (the page's start time when
 * none is given). Sources the chain has already are kept.
 */
class BuildPlaySourceWorker(private val date: Calendar? = null) : WorkerChain.Worker {

    override fun work(chain: WorkerChain): Boolean {
        if (chain.playSources.isNotEmpty()) return true
        val playMode = chain.fragment.playModeLiveData.value ?: PlayMode.LIVE_PLAY_MAIN
        val day = date ?: startDate(chain.fragment.arguments)
        chain.playSources = chain.cameraList.orEmpty().mapNotNull {
            createSource(it.deviceSerial, it.channelNo, playMode, day)
        }
        return true
    }

    companion object {
        /** The page's EXTRA_START_TIME, or today when it has none. */
        @JvmStatic
        fun startDate(arguments: Bundle?): Calendar {
            val time = arguments?.getLong("com.hikvision.hikconnect.EXTRA_START_TIME", 0L) ?: 0L
            return Calendar.getInstance().apply { if (time > 0) timeInMillis = time }
        }

        /** The device and camera as the account holds them, or null when it holds neither. */
        @JvmStatic
        fun deviceCamera(deviceSerial: String?, channelNo: Int): DeviceCameraInfo? {
            val device = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt? ?: return null
            val camera = DeviceManager.getCamera(deviceSerial, channelNo).local() as CameraInfoExt? ?: return null
            return DeviceCameraInfo(device, camera)
        }

        @JvmStatic
        fun createSource(deviceSerial: String?, channelNo: Int, playMode: PlayMode, day: Calendar): PlaySource? {
            val info = deviceCamera(deviceSerial, channelNo) ?: return null
            return if (playMode.isLivePlay()) {
                LivePlaySource().apply { sourceInfo = info }
            } else {
                DayPlaybackSource(info, day)
            }
        }
    }
}
