/*
 * On each page change, posts fragment.updatePlayLayout to the fragment's main handler with a 100
 * ms delay; the page index is ignored.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.base.page.ScrollPlayLayout

class ScrollPlayRefresher(val fragment: VisLivePlayFragment) : ScrollPlayLayout.PageChangeListener {
    override fun onPageChanged(currentIndex: Int) {
        fragment.mainHandler.postDelayed(Runnable { refreshFragment(fragment) }, 100)
    }

    companion object {
        fun refreshFragment(fragment: VisLivePlayFragment) {
            fragment.updatePlayLayout()
        }
    }
}
