/*
 * Scroll listener that passes each vertical scroll delta to the event list fragment, together with
 * the message filter layout found in the fragment's view.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.msg.page.event.EventMessageListFragment

/**
 * 事件信息滑动监听
 */
internal class EventListScrollListener(private val eventFragment: EventMessageListFragment) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Throws if the fragment has no view or that view lacks the filter layout.
        this.eventFragment.onListScrolled(dy, this.eventFragment.view?.findViewById<View>(R.id.include_layout_msg_filter)!!)
    }
}
