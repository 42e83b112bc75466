package unnamed

import com.hikvision.hikconnect.convergence.page.service.detail.cloud.CloudStorageChannelAdapter
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

/**
 * One row of the cloud storage channel list: a device header (Top: [deviceName], [providerName],
 * [deviceModel]) or a channel with its cloud plan (Bottom: [channelName], [packageName], [period],
 * retention [days], [planType] 1 continuous / else event, [statusVisible]).
 */
internal data class CloudChannelItem(
    val viewType: CloudStorageChannelAdapter.ViewType,
    val deviceName: String? = null,
    val providerName: String? = null,
    val deviceModel: DeviceModel? = null,
    val channelName: String? = null,
    val packageName: String? = null,
    val period: String? = null,
    val statusVisible: Boolean = false,
    val days: Int = 0,
    val planType: Int = 0
)
