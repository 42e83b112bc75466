package com.hikvision.hikconnect.album

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.events.DeleteAllImageEvent
import com.hikvision.hikconnect.sdk.eventbus.PlaybackDownloadEvent
import com.hikvision.hikconnect.sdk.filesmgt.Image
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DeleteInPreviewEvent
import java.io.File

/**
 * The album: the pictures and recordings in the album folder (where captures are saved), newest first. It is
 * read again when a downloaded clip is saved or files are deleted elsewhere.
 */
class AlbumFragment : Fragment() {

    var images: List<Image> = emptyList()
        private set
    private var adapter: ArrayAdapter<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1).also { list.adapter = it }
        loadImages()
        return list
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlaybackDownloadEvent) {
        if (event.type == 125) loadImages()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteInPreview(event: DeleteInPreviewEvent) {
        loadImages()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeleteAllImageEvent) {
        loadImages()
    }

    private fun loadImages() {
        val context = context ?: return
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir, "album")
        images = (dir.listFiles() ?: emptyArray()).filter { it.isFile }.sortedByDescending { it.lastModified() }
            .map { Image(if (it.extension.equals("mp4", true)) 3 else 1, it.absolutePath, it.absolutePath) }
        adapter?.run {
            clear()
            addAll(images.map { File(it.bigImagePath!!).name })
        }
    }
}
