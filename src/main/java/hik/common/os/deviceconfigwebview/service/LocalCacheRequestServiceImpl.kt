package hik.common.os.deviceconfigwebview.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Which device answers the web configuration pages may be served from the phone's cache: only reads of
 * capabilities, and of those not the security capabilities, which depend on the user signed in to the device.
 */
@Route(path = "/deviceconfig/localCache/service")
class LocalCacheRequestServiceImpl : ILocalCacheRequestService {

    override fun init(context: Context?) {
    }

    override fun cacheForbidWithISAPI(requestUrl: String, method: String): Boolean =
        !"GET".equals(method, ignoreCase = true) || !requestUrl.contains("capabilities") ||
            requestUrl.contains("Security/capabilities")
}
