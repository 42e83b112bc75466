/*
 * Takes the cloud device list reply and keeps only devices whose enable flag is 1. When at least
 * one device remains, it replaces the contents of the shared CloudDeviceCache and tells the
 * fragment to refresh.
 */
package unnamed

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.sdk.pre.http.bean.cloud.CloudDeviceListResp
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

class CloudDeviceListListener(
    private val fragment: BaseChannelListFragment
) : AsyncListener<Any?, Exception>() {

    override fun onResult(result: Any?, source: From) {
        val deviceList = (result as CloudDeviceListResp?)?.cloudDevices?.let { devices ->
            devices.mapNotNull { device ->
                if (device.enable == 1) device else null
            }
        }

        // A null reply, or a list with no enabled device, leaves both the cache and the fragment
        // untouched.
        deviceList?.apply {
            if (isNotEmpty()) {
                if (CloudDeviceCache.cloudDevices.isNotEmpty()) {
                    CloudDeviceCache.cloudDevices.clear()
                }
                CloudDeviceCache.cloudDevices.addAll(this)
                fragment.onCloudDevicesUpdated()
            }
        }
    }
}
