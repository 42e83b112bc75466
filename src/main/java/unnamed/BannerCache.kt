package unnamed

import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasOperationResp

/**
 * The banner the channel list shows: [bannerData] the service's banner operation (type "6"), [adInfos] the ads
 * of the home banner position. Both are reloaded with the device list.
 */
object BannerCache {
    @JvmField
    var bannerData: SaasOperationResp.Data? = null

    @JvmField
    var adInfos: List<AdInfoRequest.AdInfo> = emptyList()
}
