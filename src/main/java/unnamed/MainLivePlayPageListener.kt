/*
 * Handles a page switch in the scrolling play layout by telling the fragment's components and
 * refreshing page state, then clearing scroll state after a short delay.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment
import com.hikvision.hikconnect.playui.base.page.ScrollPlayLayout

class MainLivePlayPageListener(val fragment: MainLivePlayFragment) : ScrollPlayLayout.OnPlayPageSelectedListener {
    override fun onPlayPageSelected(nextUi: Int) {
        MainLivePlayFragment.getUiHandler(fragment).postDelayed({ fragment.updateScrollState(false) }, 100)
        fragment.componentManager?.onPageSelected(nextUi)
        fragment.updatePageState()
    }
}
