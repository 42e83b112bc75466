/*
 * Shows album entries in a three-column grid: entries with view type 1 are date headers that span
 * a full row, and all other entries are image cells. The constructor installs the grid layout
 * manager on the given RecyclerView, so the adapter must be built before the list lays out.
 * Binding an image cell loads its picture with Glide. It then sets the retry, progress, shadow and
 * spinner overlays from the image's type and from any DownloadHelper task for its big-image path.
 * Thumbnail taps always reach the listener as clicks, while retry-area taps arrive as clicks in
 * select mode and as long clicks otherwise.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.hikvision.hikconnect.sdk.arouter.PlaybackDownloadService
import com.hikvision.hikconnect.sdk.filesmgt.Image
import com.hikvision.hikconnect.sdk.localmgt.download.DownloadHelper
import com.hikvision.hikconnect.sdk.widget.GifView
import com.hikvision.hikconnect.sdk.widget.RoundProgressBar
import com.hikvision.hikconnect.ysplayer.api.arouter.api.IPlayerCommonApi

class AlbumGridAdapter(val context: Context, val containerWidth: Int, view: RecyclerView?, val listener: OnImageActionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created on the first onCreateViewHolder call from the parent's context, then reused for
     * every later inflation.
     */
    var inflater: LayoutInflater? = null
    /**
     * Each entry's viewType picks its holder, and onBindViewHolder casts data without a check, so
     * it must be a String for type 1 and an Image for any other type.
     */
    var items: MutableList<AlbumItem> = ArrayList()
    /**
     * Read when the retry area is tapped, not at bind time, so changing it affects taps without
     * rebinding.
     */
    var selectMode: Boolean = false
    /**
     * Only checked while binding day headers, so set it before those headers bind.
     */
    var lightMode: Boolean = false
    /**
     * Three columns; the span lookup set in init widens headers to all of them.
     */
    var layoutManager = GridLayoutManager(context, 3)

    init {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Headers take layoutManager.spanCount (3) columns, so each one starts its own row;
            // image cells take one column.
            override fun getSpanSize(position: Int): Int = if (getItemViewType(position) == 1) layoutManager.spanCount else 1
        }
        // With a null view nothing is attached, and the caller must set layoutManager on the list
        // itself.
        view?.layoutManager = layoutManager
    }

    private fun onOpenClick(image: Image, holder: ImageViewHolder, view: View) {
        // adapterPosition is read at tap time, so it reflects moves since binding; it is
        // RecyclerView.NO_POSITION if the item was removed before the next layout.
        listener?.onImageClick(image, holder.adapterPosition)
    }

    /**
     * Outside select mode the tap is reported as a long click; inside select mode it is reported
     * as an ordinary click.
     */
    private fun onSelectClick(image: Image, holder: ImageViewHolder, view: View) {
        if (selectMode) {
            listener?.onImageClick(image, holder.adapterPosition)
        } else {
            listener?.onImageLongClick(image, holder.adapterPosition)
        }
    }

    /**
     * Routes taps the same way as onSelectClick.
     */
    private fun onRetryClick(image: Image, holder: ImageViewHolder, view: View) {
        if (selectMode) {
            listener?.onImageClick(image, holder.adapterPosition)
        } else {
            listener?.onImageLongClick(image, holder.adapterPosition)
        }
    }

    /**
     * Routes taps the same way as onSelectClick.
     */
    private fun onDownloadClick(image: Image, holder: ImageViewHolder, view: View) {
        if (selectMode) {
            listener?.onImageClick(image, holder.adapterPosition)
        } else {
            listener?.onImageLongClick(image, holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(i: Int): Int {
        // Positions past the end report type 0, so the span lookup and binder treat them as image
        // cells instead of throwing.
        return if (items.size > i) items[i].viewType else 0
    }

    override fun onBindViewHolder(p0: RecyclerView.ViewHolder, i: Int) {
        if (getItemViewType(i) == 1) {
            var dayStr = items[i].data as String
            p0 as DayViewHolder
            // An eight-character value is split 4-2-2 with dashes, so abcdefgh becomes abcd-ef-gh;
            // a value of any other length is shown unchanged.
            p0.dayText?.text = if (dayStr.length == 8) {
                "${dayStr.subSequence(0, 4)}-${dayStr.substring(4, 6)}-${dayStr.substring(6, 8)}"
            } else dayStr
            // In light mode the text switches to the light font color on a transparent background;
            // otherwise the layout's own colors stay.
            if (lightMode) {
                p0.dayText?.setTextColor(p0.itemView.resources.getColor(R.color.color_album_font_light_light_mode))
                p0.dayText?.setBackgroundColor(p0.itemView.resources.getColor(R.color.transparent))
            }
        } else {
            p0 as ImageViewHolder
            val image = items[i].data as Image
            // Types 1 and 4, and any image that has a thumbnail, load thumbnailPath; every other
            // image loads bigImagePath. notify_bg shows until the load ends.
            Glide.with(p0.itemView.context)
                    .load(if (image.type == 1 || image.hasThumbnail() || image.type == 4) {
                        image.thumbnailPath
                    } else {
                        image.bigImagePath
                    })
                    .placeholder(R.drawable.notify_bg)
                    .into(p0.thumbnail)
            p0.thumbnail.setOnClickListener {
                onOpenClick(image, p0, it)
            }
            // Tasks are keyed by the big-image path; a null task sends types 1 and 3 to the second
            // branch instead of the task-state branch.
            val task = DownloadHelper.instance.getTask(image.bigImagePath)
            // Each branch sets the overlays it uses because holders are recycled, and a view left
            // untouched would keep the previous item's state.
            when {
                // Type 2 asks the playback download service: a progress value of 1 shows the
                // spinner, and any other value shows the retry area.
                image.type == 2 -> {
                    p0.retryLayout.visibility = View.GONE
                    p0.progressLayout.visibility = View.GONE
                    p0.watermark.visibility = View.VISIBLE
                    p0.shadow.visibility = View.VISIBLE
                    if (ARouter.getInstance().navigation(PlaybackDownloadService::class.java).getDownloadProgress(image) == 1) {
                        p0.downloadingGif.visibility = View.VISIBLE
                        p0.retryLayout.visibility = View.GONE
                    } else {
                        p0.retryLayout.visibility = View.VISIBLE
                        p0.downloadingGif.visibility = View.GONE
                    }
                    p0.retryLayout.setOnClickListener {
                        onDownloadClick(image, p0, it)
                    }
                    p0.progressLayout.setOnClickListener(null)
                }
                (image.type != 3 && image.type != 1) || task == null -> {
                    // For type 4 not yet downloaded, the player API reports whether a transfer for
                    // this path is running; a missing API counts as not running.
                    if (image.type == 4 && !image.isDownloaded) {
                        val isDownloading = ARouter.getInstance().navigation(IPlayerCommonApi::class.java)?.isTransferring(image.bigImagePath) ?: false
                        when {
                            isDownloading -> {
                                p0.downloadingGif.visibility = View.VISIBLE
                                p0.retryLayout.visibility = View.GONE
                            }
                            else -> {
                                p0.retryLayout.visibility = View.VISIBLE
                                p0.downloadingGif.visibility = View.GONE
                            }
                        }
                        p0.retryLayout.setOnClickListener {
                            onRetryClick(image, p0, it)
                        }
                        p0.progressLayout.setOnClickListener(null)
                        p0.progressLayout.visibility = View.GONE
                        p0.watermark.visibility = View.VISIBLE
                        p0.shadow.visibility = View.VISIBLE
                    } else {
                        // Every other case clears the overlays and marks the Image itself as
                        // downloaded, so later binds of the same Image skip the type 4 check.
                        p0.shadow.visibility = View.GONE
                        p0.retryLayout.visibility = View.GONE
                        p0.progressLayout.visibility = View.GONE
                        p0.downloadingGif.visibility = View.GONE
                        image.isDownloaded = true
                    }
                }
                else -> {
                    p0.downloadingGif.visibility = View.GONE
                    // download task state: 1 in progress, 3 finished, 5 about to start, anything else failed
                    when (task.state) {
                        1 -> {
                            p0.shadow.visibility = View.VISIBLE
                            p0.retryLayout.visibility = View.GONE
                            p0.progressLayout.visibility = View.VISIBLE
                            // Float math avoids integer division: 512 of 2048 bytes gives
                            // 1.0*512/2048*100 = 25, and a zero file size gives 0 instead of
                            // dividing by zero.
                            val percent = task.let {
                                if (it.fileInfo.fileSize == 0L) 0 else {
                                    (1.0f * it.downloadedSize / it.fileInfo.fileSize * 100).toInt()
                                }
                            }
                            p0.downloadProgress.apply {
                                setCricleColor(resources.getColor(R.color.black_a70))
                                setCricleProgressColor(resources.getColor(R.color.white_a70))
                                progress = percent
                            }
                            p0.progressText.setText(R.string.dowloading)
                            p0.progressText.setTextColor(p0.progressText.resources.getColor(R.color.white_a70))
                        }
                        3 -> {
                            // Points the image at the task's album file, so later binds and opens
                            // use the finished file.
                            if (image.bigImagePath != task.albumFilePath) {
                                image.bigImagePath = task.albumFilePath
                                AppLogger.logDebug("DownloadBug", "download finished image.bigImagePath=${image.bigImagePath}, tasg.albumFilePath=${task.albumFilePath}")
                            }
                            p0.retryLayout.visibility = View.GONE
                            p0.progressLayout.visibility = View.GONE
                            p0.watermark.visibility = View.VISIBLE
                            p0.shadow.visibility = View.GONE
                        }
                        // State 5 shows an empty progress ring, and invalidate redraws it after
                        // progress and colors are set.
                        5 -> {
                            p0.shadow.visibility = View.VISIBLE
                            p0.retryLayout.visibility = View.GONE
                            p0.progressLayout.visibility = View.VISIBLE
                            p0.downloadProgress.visibility = View.VISIBLE
                            p0.progressText.setText(R.string.playback_downloading)
                            p0.downloadProgress.progress = 0
                            p0.downloadProgress.setCricleColor(p0.downloadProgress.resources.getColor(R.color.black_a70))
                            p0.downloadProgress.setCricleProgressColor(p0.downloadProgress.resources.getColor(R.color.white_a70))
                            p0.downloadProgress.invalidate()
                            p0.progressText.setTextColor(p0.progressText.resources.getColor(R.color.white_a70))
                        }
                        else -> {
                            p0.shadow.visibility = View.VISIBLE
                            p0.retryLayout.visibility = View.VISIBLE
                            p0.progressLayout.visibility = View.GONE
                            p0.progressText.setText(R.string.dowload_failed)
                        }
                    }
                    // Attached after the state switch, so every task state shares the same retry
                    // handler.
                    p0.retryLayout.setOnClickListener {
                        onSelectClick(image, p0, it)
                    }
                }
            }

            // Runs after all branches, so it decides the final watermark state: shown only for
            // type 1.
            p0.watermark.visibility = if (image.type == 1) View.VISIBLE else View.GONE
            p0.recordIcon.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the selection overlay's space in the layout.
            p0.selectBg.visibility = if (image.isSelected) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(p0: ViewGroup, i: Int): RecyclerView.ViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(p0.context)
        }
        // Type 1 gets the section header layout; every other type, including 0 from
        // getItemViewType, gets an image cell.
        return if (i == 1) {
            DayViewHolder(inflater!!.inflate(R.layout.album_section_item_layout, p0, false))
        } else {
            ImageViewHolder(inflater!!.inflate(R.layout.album_content_item_layout, p0, false))
        }
    }

    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dayText: TextView? = itemView.findViewById(R.id.day)
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gridItemRoot = itemView.findViewById<RelativeLayout>(R.id.grid_item_root)
        val thumbnail = itemView.findViewById<ImageView>(R.id.imageview1)
        val shadow = itemView.findViewById<View>(R.id.shadow)
        val downloadingGif = itemView.findViewById<GifView>(R.id.downloading_gif)
        val retryLayout = itemView.findViewById<LinearLayout>(R.id.retry_layout)
        val progressLayout = itemView.findViewById<LinearLayout>(R.id.progress_layout)
        val downloadProgress = itemView.findViewById<RoundProgressBar>(R.id.rp_downloadProgress)
        val progressText = itemView.findViewById<TextView>(R.id.tv_progress)
        val watermark = itemView.findViewById<ImageView>(R.id.video_file_watermark1)
        val recordIcon = itemView.findViewById<ImageView>(R.id.icon_record)
        val selectBg = itemView.findViewById<ImageView>(R.id.select_bg_iv)

        /**
         * The size is fixed when the holder is created: a third of containerWidth wide and 0.5625
         * of that tall, so a width of 1080 gives 360 by 202.
         */
        init {
            val imageWidth = containerWidth / 3
            gridItemRoot.layoutParams = RelativeLayout.LayoutParams(imageWidth, (imageWidth * 0.5625f).toInt())
        }
    }

    /**
     * Receives both thumbnail taps and retry-area taps; position is the holder's adapterPosition
     * at tap time.
     */
    interface OnImageActionListener {
        fun onImageClick(image: Image, position: Int)

        fun onImageLongClick(image: Image, position: Int)
    }
}
