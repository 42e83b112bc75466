/*
 * loadImages rebuilds the Image list and the adapter's items from the album folder. It runs when
 * the view is created and on each of the three subscribed events. The fragment registers for those
 * events in onCreate and unregisters in onDestroy. The adapter reports taps and long presses back
 * through the listener methods, which drive select mode.
 */
package com.hikvision.hikconnect.album

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.events.DeleteAllImageEvent
import com.hikvision.hikconnect.sdk.eventbus.PlaybackDownloadEvent
import com.hikvision.hikconnect.sdk.filesmgt.Image
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AlbumGridAdapter
import unnamed.AlbumItem
import unnamed.DeleteInPreviewEvent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The album: the pictures and recordings in the album folder (where captures are saved), newest first, in a
 * three-column grid under a header for each day. It is read again when a downloaded clip is saved or files are
 * deleted elsewhere. A long press starts selecting; in select mode a tap selects or deselects a picture.
 */
class AlbumFragment : Fragment(), AlbumGridAdapter.OnImageActionListener {

    var images: List<Image> = emptyList()
        private set
    var adapter: AlbumGridAdapter? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(requireContext())
        adapter = AlbumGridAdapter(requireContext(), resources.displayMetrics.widthPixels, list, this).also { list.adapter = it }
        loadImages()
        return list
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PlaybackDownloadEvent) {
        // Only download events of type 125 reload the album; other types are ignored.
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
        // Falls back to internal storage when there is no external pictures folder. A missing
        // folder lists as null, which gives an empty album.
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir, "album")
        // .mp4 files, in any letter case, become type 3 and all other files type 1. The absolute
        // path fills both path fields.
        images = (dir.listFiles() ?: emptyArray()).filter { it.isFile }.sortedByDescending { it.lastModified() }
            .map { Image(if (it.extension.equals("mp4", true)) 3 else 1, it.absolutePath, it.absolutePath) }
        adapter?.run {
            // groupBy keeps the order in which each day is first seen, so days stay newest first.
            // Each day yields a header item of type 1 followed by its images as type 0. For
            // example, two pictures from one day and one from the day before give five items:
            // header, image, image, header, image.
            items = images.groupBy { DAY.format(Date(File(it.bigImagePath!!).lastModified())) }.flatMap { (day, dayImages) ->
                listOf(AlbumItem(1, day)) + dayImages.map { AlbumItem(0, it) }
            }.toMutableList()
            notifyDataSetChanged()
        }
    }

    override fun onImageClick(image: Image, position: Int) {
        val adapter = adapter ?: return
        // Outside select mode a tap changes nothing here.
        if (!adapter.selectMode) return
        image.isSelected = !image.isSelected
        adapter.notifyItemChanged(position)
    }

    override fun onImageLongClick(image: Image, position: Int) {
        val adapter = adapter ?: return
        adapter.selectMode = true
        // Reuses the tap path, so the long-pressed image is toggled as well and becomes selected
        // if it was not.
        onImageClick(image, position)
    }

    private companion object {
        /**
         * This is the day key used both for grouping and as the header text.
         */
        val DAY = SimpleDateFormat("yyyyMMdd", Locale.US)
    }
}
