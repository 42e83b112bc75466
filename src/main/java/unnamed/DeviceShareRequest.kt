package unnamed

import com.hikvision.hikconnect.network.bean.BaseResp
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.ShareApi
import io.reactivex.Observable

/** Accepts the share of device [deviceSerial]; [rxGet] sends it when subscribed. */
class DeviceShareRequest(val deviceSerial: String?) {

    fun rxGet(): Observable<BaseResp> =
        RetrofitFactory.getRetrofit().create(ShareApi::class.java).acceptShare(deviceSerial ?: "")
}
