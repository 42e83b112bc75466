package unnamed

import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The recording of one live window: records what the window plays into the album folder, from
 * startRecord to stopRecord (or the end of the play, which keeps the clip too), and tells its
 * RecordStateListeners.
 */
class RecordComponent(livePlayController: LivePlayController) : LivePlayComponent(livePlayController) {

    var isRecording: Boolean = false
        private set

    /** The file of the last clip kept, or null. */
    var path: String? = null
        private set

    private val listeners: List<RecordStateListener>
        get() = callbacks.filterIsInstance<RecordStateListener>()

    fun startRecord() {
        if (isRecording) return
        val camera = playbackInfo
        val name = "${camera.deviceSerial}_${camera.channelNo}_" +
            SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(Date()) + ".mp4"
        val file = File(albumDir(), name)
        if (!isPlaying || !livePlayController.startRecord(file.absolutePath)) {
            listeners.forEach { it.onRecordFailed() }
            return
        }
        isRecording = true
        listeners.forEach { it.onRecordStarted() }
    }

    /** Ends the recording; [save] keeps the clip (and tells it as saved), otherwise it is deleted. */
    fun stopRecord(save: Boolean) {
        if (!isRecording) return
        isRecording = false
        val file = livePlayController.stopRecord()
        listeners.forEach { it.onRecordStopped() }
        if (file == null) return
        if (save) {
            path = file
            listeners.forEach { it.onRecordSaved(file, true) }
        } else {
            File(file).delete()
        }
    }

    /** The play ended: the clip so far is kept. */
    override fun onStop() {
        if (!isRecording) return
        isRecording = false
        val file = livePlayController.stopRecord()
        listeners.forEach { it.onRecordStopped() }
        if (file != null) {
            path = file
            listeners.forEach { it.onRecordSaved(file, false) }
        }
    }

    private fun albumDir(): File =
        File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir, "album")
}
