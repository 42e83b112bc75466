/*
 * Builds the entrance live-play list: view type 0 gets a filler layout, every other type an
 * EntranceLivePlayView seeded with the stored inner ratio. setInnerRatio2 updates that stored
 * value for future holders and pushes it into views already attached.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.entrance.core.EntranceLivePlayView

class EntranceLivePlayAdapter(private val mContext: Context) :
    LivePlayListAdapter(mContext) {
    private var innerRatio = 0f
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LivePlayListAdapter.ViewHolder {
        val viewHolder: LivePlayListAdapter.ViewHolder = if (viewType == 0) {
            val view = layoutInflater.inflate(R.layout.live_fill_view, parent, false)
            LivePlayListAdapter.ViewHolder(view)
        } else {
            val entranceLivePlayView = EntranceLivePlayView(mContext, null)
            entranceLivePlayView.setInnerRatio(innerRatio)
            LivePlayListAdapter.ViewHolder(entranceLivePlayView)
        }
        AppLogger.debugLazy(LivePlayListAdapter.TAG) { "onCreateViewHolder view:" + viewHolder.contentView }
        return viewHolder
    }

    fun setInnerRatio2(innerRatio: Float) {
        this.innerRatio = innerRatio
        val childCount = recyclerView?.childCount
        if (childCount != null && childCount > 0) {
            for (i in 0 until childCount) {
                (recyclerView?.getChildAt(i) as? LivePlayView)?.setInnerRatio(this.innerRatio)
            }
        }
        // A layout pass lets the changed ratio take effect; with no RecyclerView attached only the
        // field changes.
        recyclerView?.requestLayout()
    }
}
