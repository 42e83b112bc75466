/*
 * Forwards drag start and drag end from the live-play layout to the fragment, and the dragged
 * child view is not passed on.
 */
package unnamed

import android.view.View
import com.hikvision.hikconnect.liveplay.base.page.LivePlayLayout
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment

class LivePlayDragListener(val fragment: MainLivePlayFragment) : LivePlayLayout.OnDragListener {
    override fun onDragStart(dragChild: View) {
        fragment.onChildDragStart()
    }

    override fun onDragEnd(dragChild: View) {
        fragment.onChildDragEnd()
    }
}
