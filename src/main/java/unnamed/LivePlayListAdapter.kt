package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView

/**
 * The windows of a scrolling live list: one window per camera of [cameras] (view type 1), a filler
 * (view type 0) where the list has no camera. A window is told the camera it plays when bound.
 */
open class LivePlayListAdapter(context: Context) : RecyclerView.Adapter<LivePlayListAdapter.ViewHolder>() {

    companion object {
        val TAG: String = LivePlayListAdapter::class.java.simpleName
    }

    val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /** The list the adapter is attached to, or null. */
    var recyclerView: RecyclerView? = null
        private set

    var cameras: List<CameraInfo2?> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = cameras.size

    override fun getItemViewType(position: Int): Int = if (cameras[position] == null) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(if (viewType == 0) View(parent.context) else LivePlayView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.contentView as? LivePlayView)?.deviceCameraInfo = cameras[position]
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    class ViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView)
}
