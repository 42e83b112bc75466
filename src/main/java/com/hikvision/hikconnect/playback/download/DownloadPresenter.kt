package com.hikvision.hikconnect.playback.download

import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import unnamed.DownloadView

/**
 * The download of the download page's camera: the download gives no progress of its own, so
 * [timerAnalog] moves the page's progress on with the time that passes (up to 99 %) until the
 * download completes (100 %).
 */
class DownloadPresenter(val view: DownloadView) {

    val deviceInfo: DeviceInfoEx? = PlaybackDownloadActivity.deviceInfo
    val cameraInfo: CameraInfoEx? = PlaybackDownloadActivity.cameraInfo

    private val mainHandler = Handler(Looper.getMainLooper())

    val timerAnalog = TimerAnalog().apply {
        listener = object : TimerAnalog.Listener {
            override fun onTimerChanged(state: Int, elapsedTime: Long, totalTime: Long) {
                mainHandler.post {
                    when (state) {
                        TimerAnalog.STATE_RUNNING ->
                            view.onDownloadProgress((elapsedTime * 100 / totalTime).toInt().coerceAtMost(99))
                        TimerAnalog.STATE_COMPLETE -> {
                            view.onDownloadProgress(100)
                            view.onDownloadCompleted()
                        }
                    }
                }
            }
        }
    }

    /** state 0 idle, 1 running, 2 complete; times in ms. Callers change it under its own lock. */
    class TimerAnalog {
        interface Listener {
            fun onTimerChanged(state: Int, elapsedTime: Long, totalTime: Long)
        }

        var state = STATE_IDLE
        val initialTime = 0L
        var elapsedTime = initialTime
        var totalTime = 30_000L
        var listener: Listener? = null
        var executor: ScheduledExecutorService? = null

        /** Drops a stopped clock, so that the next start makes a new one. */
        fun refresh() {
            if (executor?.isShutdown == true) executor = null
        }

        fun startTimer() {
            if (executor != null) return
            elapsedTime = initialTime
            executor = Executors.newSingleThreadScheduledExecutor().also {
                it.scheduleAtFixedRate({
                    synchronized(this) {
                        if (state == STATE_RUNNING) {
                            elapsedTime = (elapsedTime + TICK).coerceAtMost(totalTime - TICK)
                            listener?.onTimerChanged(state, elapsedTime, totalTime)
                        }
                    }
                }, TICK, TICK, TimeUnit.MILLISECONDS)
            }
        }

        fun complete() {
            synchronized(this) {
                state = STATE_COMPLETE
                executor?.shutdown()
                executor = null
                elapsedTime = totalTime
                listener?.onTimerChanged(state, elapsedTime, totalTime)
            }
        }

        companion object {
            const val STATE_IDLE = 0
            const val STATE_RUNNING = 1
            const val STATE_COMPLETE = 2
            private const val TICK = 500L
        }
    }
}
