/*
 * This overlay shows elapsed recording time on a live window. A self-reposting runnable refreshes
 * the text every second from a monotonic start time. onDetachedFromView restarts the count and the
 * ticking. onAttachedToView and onRecordStopped stop it.
 */
package com.hikvision.hikconnect.liveplay.base.component.record.view

import android.annotation.SuppressLint
import android.os.SystemClock
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import unnamed.R
import unnamed.RecordStateListener
import java.util.Locale

/**
 * Shown over a live window while it records: the time recorded so far (mm:ss), counted each second.
 */
@SuppressLint("ViewConstructor")
class RecordPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView), RecordStateListener {

    /**
     * elapsedRealtime is unaffected by wall-clock changes, so the shown time cannot jump
     * backwards.
     */
    private var startTime = SystemClock.elapsedRealtime()

    private val tick = object : Runnable {
        override fun run() {
            showTime()
            postDelayed(this, 1000)
        }
    }

    init {
        replaceCallback(this)
        setContentView(R.layout.record_play_view)
    }

    private fun showTime() {
        // Whole seconds since the start; 125 seconds shows as "02:05".
        val seconds = (SystemClock.elapsedRealtime() - startTime) / 1000
        findViewById<TextView>(R.id.record_time).text =
            String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * Resets the count to zero and draws it at once. Removing the runnable before posting ensures
     * only one tick loop runs.
     */
    override fun onDetachedFromView() {
        startTime = SystemClock.elapsedRealtime()
        showTime()
        removeCallbacks(tick)
        postDelayed(tick, 1000)
    }

    override fun onAttachedToView() {
        // Stops the ticking. The text keeps its last value.
        removeCallbacks(tick)
    }

    override fun onRecordStarted() {}

    override fun onRecordStopped() {
        removeCallbacks(tick)
    }

    override fun onRecordFailed() {}

    override fun onRecordSaved(filePath: String, fromRecorderStop: Boolean) {}
}
