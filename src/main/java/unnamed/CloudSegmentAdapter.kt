/*
 * Lists cloud recording segments in a RecyclerView, each row showing start time, duration and a
 * cover image, and also serves Glide's ListPreloader one file per position at a fixed thumbnail
 * size. Covers come from getCoverUrl, which asks listener to fetch details for cloud files that
 * lack them and yields null, so such a row shows no cover until it is bound again.
 * selectedPosition enlarges one row's image; callers that change it must notify the adapter for
 * the new size to appear.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.hikvision.hikconnect.playback.timebar.component.main_v2.widget.CloudImageView
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.sdk.cloud.CloudFile
import com.hikvision.hikconnect.utils.Utils
import com.hikvision.hikconnect.utils.times.EZDateFormat

class CloudSegmentAdapter(playbackSource: PlaybackSource?, val cloudFiles: List<CloudFile>, val context: Activity,
                          val isCloudSource: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ListPreloader.PreloadModelProvider<CloudFile>,
    ListPreloader.PreloadSizeProvider<CloudFile> {

    private val smallHeight =
        Utils.dpToPx(context, 60.0f)
    /**
     * Preload size is 60 dp tall and 16:9 wide with integer division, so a height of 180 px gives
     * 180 * 16 / 9 = 320 px wide.
     */
    private val smallWidth = smallHeight * 16 / 9

    override fun getPreloadSize(item: CloudFile, adapterPosition: Int, itemPosition: Int): IntArray {
        return intArrayOf(smallWidth, smallHeight)
    }

    override fun getPreloadItems(position: Int): List<CloudFile> {
        return listOf(cloudFiles[position])
    }

    override fun getPreloadRequestBuilder(item: CloudFile): RequestBuilder<Bitmap> {
        val coverUrl = getCoverUrl(item)
        return if (!TextUtils.isEmpty(coverUrl)) {
            requestBuilder.load(CoverUrl(coverUrl))
        } else {
            // A missing cover still yields a request, with a null model, so the preloader gets one
            // builder for every position.
            requestBuilder.load(null as String?)
        }
    }

    /**
     * Shared by preloading and binding so both use the same bitmap request, with the placeholder
     * shown while a cover loads and centerInside scaling.
     */
    private val requestBuilder: RequestBuilder<Bitmap> =
        Glide.with(context).asBitmap()
            .apply(RequestOptions().placeholder(R.drawable.notify_bg).centerInside())

    interface OnNeedDetailListener {
        fun onNeedDetail(bean: CloudFile?)
    }

    var selectedPosition = -1
    var listener: OnNeedDetailListener? = null

    // Returns null when the cover has to wait for the file's details to be loaded
    fun getCoverUrl(bean: CloudFile?): String? {
        // A null bean yields an empty string, which callers treat like null through
        // TextUtils.isEmpty.
        if (bean == null) return ""
        if (bean.isCloud && !bean.hasDetail()) {
            // Without a listener, a cloud file that lacks details falls through and its URL is
            // built anyway.
            if (listener != null) {
                listener!!.onNeedDetail(bean)
                return null
            }
        }
        return CloudCoverHelper.buildCoverUrl(
            bean,
            bean.deviceSerial
        )
    }

    override fun getItemCount(): Int {
        return cloudFiles.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder = viewHolder as CloudViewHolder
        val cloudFile = cloudFiles[i]
        holder.timeView!!.text = EZDateFormat.formatTime("HH:mm", cloudFile.startTime)
        // The timestamps are divided by 1000 to give seconds, so a start of 0 and a stop of 90000
        // give 90.
        val duration = ((cloudFile.stopTime - cloudFile.startTime) / 1000).toInt()
        holder.durationView!!.text = EZDateFormat.formatDuration(EZDateFormat.DurationFormat.QUOTES, duration)
        val layoutParams = holder.imageView!!.layoutParams
        // The selected row is drawn at 135×76 dp and all others at 107×60 dp, whose height matches
        // the preload size.
        if (selectedPosition == i) {
            layoutParams.width = Utils.dpToPx(context, 135.0f)
            layoutParams.height = Utils.dpToPx(context, 76.0f)
        } else {
            layoutParams.width = Utils.dpToPx(context, 107.0f)
            layoutParams.height = Utils.dpToPx(context, 60.0f)
        }
        holder.imageView!!.layoutParams = layoutParams
        val imageView = holder.imageView
        val coverUrl = getCoverUrl(cloudFile)
        // An empty cover clears the view so that a recycled row doesn't keep the previous
        // segment's cover.
        if (!TextUtils.isEmpty(coverUrl)) {
            AppLogger.logDebug("CloudFile coverUrl", coverUrl)
            if (imageView != null) {
                requestBuilder.load(CoverUrl(coverUrl)).into(
                    imageView
                )
            } else {
                // With no image view, the cover is only fetched into Glide's cache.
                requestBuilder.load(CoverUrl(coverUrl)).preload()
            }
        } else if (imageView != null) {
            Glide.with(context).clear(imageView)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val itemView: View = context.getLayoutInflater()
            .inflate(R.layout.cloud_segment_list_item, viewGroup, false)
        return CloudViewHolder(itemView)
    }

    class CloudViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var imageView: CloudImageView? = null
        var timeView: TextView? = null
        var durationView: TextView? = null

        /**
         * Views are looked up once per holder; a field stays null if the layout lacks that id.
         */
        init {
            imageView = itemView.findViewById(R.id.image)
            timeView = itemView.findViewById(R.id.time)
            durationView = itemView.findViewById(R.id.duration)
        }
    }

    override fun getItemId(position: Int): Long {
        return 0
    }
}
