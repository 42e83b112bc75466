/*
 * Wraps a call to HomeLineChannelListFragment.refreshChannel for one fragment and device as a
 * no-argument function.
 */
package unnamed

import com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragment

class HomeLineRefreshAction(private val fragment: HomeLineChannelListFragment, private val data: DeviceInfo3) : () -> Unit {
    override fun invoke() {
        HomeLineChannelListFragment.refreshChannel(fragment, data)
    }
}
