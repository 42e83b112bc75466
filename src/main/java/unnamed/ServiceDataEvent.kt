package unnamed

import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp

/** Posted with the SaaS device records just loaded; [ServiceDataCache] keeps them while it is registered. */
class ServiceDataEvent(val dataEntities: List<SaasDeviceInfoResp.DataEntity?>)
