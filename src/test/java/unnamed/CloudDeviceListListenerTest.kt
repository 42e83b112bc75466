/*
 * Checks how CloudDeviceListListener updates the shared ChannelListCache.cloudDevices list from
 * cloud device list replies. The home mode is set to channel before MainTabActivity starts, so its
 * first tab is the channel list fragment the listener is built with. tearDown resets the mode and
 * clears the cache, since both are global.
 */
package unnamed

import com.hikvision.hikconnect.cameralist.arouter.CameraListServiceImpl
import com.hikvision.hikconnect.sdk.cameralist.HomeMode
import com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragment
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.cloud.CloudDeviceInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.cloud.CloudDeviceListResp
import com.ys.ezdatasource.From
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Home card list: the reply of the cloud channel list replaces the cache with its enabled channels; one without any leaves it. */
@RunWith(RobolectricTestRunner::class)
class CloudDeviceListListenerTest {

    @After
    fun tearDown() {
        CameraListServiceImpl.HOME_MODE.set(null)
        ChannelListCache.cloudDevices.clear()
    }

    /**
     * Each entry is channel 1 of its serial. enable 1 keeps the entry and 0 drops it.
     */
    private fun channel(serial: String, enable: Int) = CloudDeviceInfo().apply { this.serial = serial; channelNo = 1; this.enable = enable }

    @Test
    fun replyKeepsEnabledChannelsOnly() {
        CameraListServiceImpl.HOME_MODE.set(HomeMode.CHANNEL.name)
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // The cast fails unless the channel mode made tab_0 the channel list fragment.
        val home = main.supportFragmentManager.findFragmentByTag("tab_0") as HomeLineChannelListFragment
        val listener = CloudDeviceListListener(home)
        // The stale entry placed before the first reply shows that a reply replaces the list
        // rather than adding to it.
        ChannelListCache.cloudDevices.add(channel("OLD", 1))

        // A and B arrive but only A is enabled, so OLD and B are gone and the cache is [A].
        listener.onResult(CloudDeviceListResp().apply { cloudDevices = listOf(channel("A", 1), channel("B", 0)) }, From.REMOTE)
        assertEquals(listOf("A"), ChannelListCache.cloudDevices.map { it.serial })

        // This reply's only channel is disabled, so it has no enabled channels and the cache keeps
        // [A].
        listener.onResult(CloudDeviceListResp().apply { cloudDevices = listOf(channel("C", 0)) }, From.REMOTE)
        assertEquals(listOf("A"), ChannelListCache.cloudDevices.map { it.serial })
    }
}
