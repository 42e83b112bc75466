package com.hikvision.hikconnect.audioprocess.manage

import android.content.Context
import android.media.MediaPlayer
import android.os.Environment
import unnamed.AppLogger
import unnamed.VoiceFileManager
import java.io.File

/**
 * The custom audio files kept on the phone (imported for the alarm voices into [VoiceFileManager]'s custom
 * folder): lists them, plays one, and [cacheFilePath] names the one chosen (the one a delete removes).
 */
class CustomAudioManagePresenter(private val context: Context) {

    /** The chosen audio file; empty while none is chosen. */
    var cacheFilePath: String = ""

    private var player: MediaPlayer? = null

    /** The file being played, or null. */
    var playingPath: String? = null
        private set

    /** The folder's audio files, by name. */
    fun loadAudios(): List<File> {
        val dir = context.getExternalFilesDir(null) ?: return emptyList()
        val custom = File(dir, Environment.DIRECTORY_RINGTONES + File.separator + VoiceFileManager.CUSTOM_DIR)
        return custom.listFiles()?.filter { it.isFile }?.sortedBy { displayName(it) } ?: emptyList()
    }

    /** Plays [file] from its start, ending any other playback; false when it can't be played. */
    fun play(file: File, onDone: () -> Unit): Boolean {
        stopAudio(this)
        return try {
            player = MediaPlayer()
            player?.apply {
                setDataSource(file.path)
                setOnCompletionListener {
                    stopAudio(this@CustomAudioManagePresenter)
                    onDone()
                }
                prepare()
                start()
            }
            playingPath = file.path
            true
        } catch (e: Exception) {
            AppLogger.logDebug(TAG, "play failed: ${e.message}")
            stopAudio(this)
            false
        }
    }

    companion object {
        private const val TAG = "CustomAudioManagePresenter"

        /** Imported files are kept as "<md5>_<name>"; the name is what is shown. */
        @JvmStatic
        fun displayName(file: File): String = file.name.substringAfter('_')

        /** Ends the playback, if any. */
        @JvmStatic
        fun stopAudio(presenter: CustomAudioManagePresenter) {
            presenter.player?.let {
                it.setOnCompletionListener(null)
                if (it.isPlaying) it.stop()
                it.release()
            }
            presenter.player = null
            presenter.playingPath = null
        }
    }
}
