// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): the live stream of one
// camera channel, drawn on a view. There is no device or stream server here: start() opens the
// stream at once and it carries no picture (video size 0 x 0); stop() closes it. capturePicture()
// saves what the display view shows (as the SDK saves the last decoded frame) as a JPEG; a recording
// holds that picture as its one frame. While it plays it reports the stream's traffic each second: the bytes
// its device sends (deviceStreamRate a second; none unless a run or test stands in for a sending device).
package com.hikvision.hikconnect.ysplayer.api

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import java.io.File
import java.io.FileOutputStream

class LivePlayer(val deviceSerial: String?, val channelNo: Int) {

    interface Listener {
        fun onPlayStarted(player: LivePlayer)

        fun onPlayStopped(player: LivePlayer)

        /** The stream's traffic: [totalBytes] received since it opened. */
        fun onStreamFlow(player: LivePlayer, totalBytes: Long) {}
    }

    companion object {
        /** The bytes a second that the stand-in's device sends on a stream (0: it sends none). */
        @JvmStatic
        var deviceStreamRate: Long = 0
    }

    /** The bytes the stream received since it opened. */
    var streamFlow: Long = 0
        private set

    private val flowHandler = Handler(Looper.getMainLooper())

    private val flowReport = object : Runnable {
        override fun run() {
            if (!isPlaying) return
            streamFlow += deviceStreamRate
            listener?.onStreamFlow(this@LivePlayer, streamFlow)
            flowHandler.postDelayed(this, 1000)
        }
    }

    var listener: Listener? = null

    /** The view the picture would be drawn on. */
    var displayView: View? = null

    var isPlaying: Boolean = false
        private set

    /** The quality level the stream is asked in (0 basic, 1 SD, 2 HD, 3 super HD); taken at start. */
    var videoLevel: Int = 2

    /** The size of the decoded picture; 0 while no frame came. */
    val videoWidth: Int = 0
    val videoHeight: Int = 0

    /**
     * The kind of stream opened: 0 is the device's own (private) stream, the only kind the stand-in
     * opens; -1 before the first start.
     */
    var streamType: Int = -1
        private set

    /** The stream's sound is played. */
    var isSoundOn: Boolean = true

    /** A talk (two-way audio) with the device runs. */
    var isTalking: Boolean = false

    /** The mode of the running talk (as the talk button asked for it). */
    var talkMode: Int = 0
        private set

    /** Starts a talk (two-way audio) with the device in [mode]. */
    fun startTalk(mode: Int) {
        talkMode = mode
        isTalking = true
    }

    /** Ends the talk with the device. */
    fun stopTalk() {
        isTalking = false
    }

    /** The stream is a cloud device's, relayed by the cloud; the stand-in opens none of those. */
    val isCloudStream: Boolean = false

    fun start() {
        if (isPlaying) return
        isPlaying = true
        streamType = 0
        streamFlow = 0
        if (deviceStreamRate > 0) flowHandler.postDelayed(flowReport, 1000)
        listener?.onPlayStarted(this)
    }

    fun stop() {
        if (!isPlaying) return
        isPlaying = false
        flowHandler.removeCallbacks(flowReport)
        listener?.onPlayStopped(this)
    }

    /** The file the stream is being recorded to, or null. */
    var recordPath: String? = null
        private set

    /**
     * Starts recording the stream to [path]; false when nothing plays. The stand-in's stream carries
     * no video, so the file holds the picture the view shows at the start (as its one frame).
     */
    fun startRecord(path: String): Boolean {
        if (!isPlaying || recordPath != null) return false
        if (!capturePicture(path)) {
            val file = File(path)
            file.parentFile?.mkdirs()
            file.writeBytes(ByteArray(0))
        }
        recordPath = path
        return true
    }

    /** Ends the recording; the path of the file, or null when none was recorded. */
    fun stopRecord(): String? {
        val path = recordPath ?: return null
        recordPath = null
        return path
    }

    /** Saves the picture shown now to [path] (JPEG); false when nothing plays or shows. */
    fun capturePicture(path: String): Boolean {
        val view = displayView ?: return false
        if (!isPlaying || view.width <= 0 || view.height <= 0) return false
        val bitmap = (view as? TextureView)?.takeIf { it.isAvailable }?.bitmap
            ?: Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return true
    }
}
