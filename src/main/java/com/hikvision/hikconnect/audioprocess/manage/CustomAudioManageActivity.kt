/*
 * Lists the audio files the presenter loads and marks each row as selected or playing by comparing
 * its path with the presenter's cacheFilePath and playingPath. Every change goes through the
 * presenter and then reload: selecting, starting or stopping playback, and deleting. reload
 * rebuilds all rows and updates the empty view and the delete button. Playback is stopped in
 * onDestroy.
 */
package com.hikvision.hikconnect.audioprocess.manage

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.audioprocess.manage.model.PcmModel
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.AudioConfigAdapter
import unnamed.ClearAudioCacheAction
import unnamed.R
import java.io.File

/**
 * The custom audio files of the local settings (opened from its custom voice row): each can be played, and the
 * chosen one deleted after a confirmation.
 */
@Route(path = "/audio/process/customAudioManageActivity")
class CustomAudioManageActivity : BaseActivity() {

    lateinit var presenter: CustomAudioManagePresenter
    /**
     * This list is kept in the same order as the adapter rows, so a row position indexes it
     * directly.
     */
    private var files: List<File> = emptyList()
    private val adapter = AudioConfigAdapter({ togglePlay(it) }, { select(it) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_audio_manage)
        presenter = CustomAudioManagePresenter(this)
        findViewById<RecyclerView>(R.id.custom_audio_list).apply {
            layoutManager = LinearLayoutManager(this@CustomAudioManageActivity)
            adapter = this@CustomAudioManageActivity.adapter
        }
        findViewById<View>(R.id.custom_audio_delete).setOnClickListener { confirmDelete() }
        reload()
    }

    private fun reload() {
        files = presenter.loadAudios()
        adapter.setDatas(files.map { file ->
            PcmModel(CustomAudioManagePresenter.displayName(file)).also {
                it.isSelected = file.path == presenter.cacheFilePath
                it.isPlaying = file.path == presenter.playingPath
            }
        })
        adapter.notifyDataSetChanged()
        findViewById<View>(R.id.custom_audio_empty).visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        // Delete is enabled only while the selected path is one of the listed files. The empty
        // path set after a delete turns it off.
        findViewById<View>(R.id.custom_audio_delete).isEnabled = files.any { it.path == presenter.cacheFilePath }
    }

    private fun select(position: Int) {
        presenter.cacheFilePath = files[position].path
        reload()
    }

    private fun togglePlay(position: Int) {
        val file = files[position]
        // Tapping the playing row stops it. Any other row starts playing its file, with reload
        // passed as the callback, and a false return from play shows a toast.
        if (file.path == presenter.playingPath) {
            CustomAudioManagePresenter.stopAudio(presenter)
        } else if (!presenter.play(file) { reload() }) {
            showToast(R.string.custom_audio_play_failed)
        }
        // Reloads at once so the row flags match the new playing state.
        reload()
    }

    private fun confirmDelete() {
        AlertDialog.Builder(this)
            .setMessage(R.string.custom_audio_delete_confirm)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.delete) { _, _ ->
                ClearAudioCacheAction(presenter).invoke()
                // Clearing the selected path leaves no row selected after the reload below.
                presenter.cacheFilePath = ""
                reload()
            }
            .show()
    }

    override fun onDestroy() {
        // Stops any playback before the screen goes away.
        CustomAudioManagePresenter.stopAudio(presenter)
        super.onDestroy()
    }
}
