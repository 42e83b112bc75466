package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.SiteAuthorizeInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDeviceDeliveryRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasMoveDeviceSiteRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasMoveDeviceSiteResp
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.DataRequest
import com.ys.ezdatasource.Null

private fun convergenceApi(): HikConvergenceApi = RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)

/** The version of the trust authorization payload. */
private const val AUTHORIZE_VERSION = "2.0"

/** Accepts the site trust message [authorizeId]: the sites of [info] are authorized. */
class AuthorizeRequester(val authorizeId: String?, val appKey: String?, val info: SiteAuthorizeInfo) :
    DataRequest<BaseRespV3, YSNetSDKException>() {

    override fun rawRemote(value: Any?): Any? =
        convergenceApi().authorizeTrust(authorizeId ?: "", appKey ?: "", JsonUtils.toJson(info), "", AUTHORIZE_VERSION).execute()
}

/** Declines the site trust message [authorizeId] for the sites of [info]. */
class CancelSiteRequester(val authorizeId: String?, val appKey: String?, val info: SiteAuthorizeInfo) :
    DataRequest<Null, YSNetSDKException>() {

    override fun rawRemote(value: Any?): Any? {
        convergenceApi().rejectTrust(authorizeId ?: "", appKey ?: "", JsonUtils.toJson(info), "", AUTHORIZE_VERSION).execute()
        return Null.INSTANCE
    }
}

/** Asks whether the SaaS message [msgId] (its authorization) is still valid; "LAP101002" says it was revoked. */
class SiteAuthRequester(val msgId: String?) : DataRequest<BaseRespSaaS, YSNetSDKException>() {

    override fun rawRemote(value: Any?): Any? = convergenceApi().checkSaasMsgValidity(msgId ?: "").execute()
}

/** Answers a B2C device handover (lease) with the devices and policies of [request]. */
class DeviceDeliveryRequester(val request: B2CDeviceDeliveryRequest) : DataRequest<BaseRespV3, YSNetSDKException>() {

    override fun rawRemote(value: Any?): Any? = convergenceApi().handleB2CDeviceDelivery(request).execute()
}

/** Sends the device permissions of [request] (accepted or declined policy application). */
class DevicePolicyRequester(val request: B2CDevicePolicyRequest) : DataRequest<BaseRespSaaS, YSNetSDKException>() {

    override fun rawRemote(value: Any?): Any? = convergenceApi().b2cModifyDevicePermission(request).execute()

    /** Sends the request on the executor thread; [listener] hears the answer or the error on the UI thread. */
    class ExecuteRunnable(requester: DevicePolicyRequester, listener: AsyncListener<BaseRespSaaS, YSNetSDKException>?) :
        SaasRemoteRunnable<BaseRespSaaS>(requester, listener)
}

/** The runnable that sends a [DevicePolicyRequester] on its executor. */
typealias DevicePolicyRequesterTask = DevicePolicyRequester.ExecuteRunnable

/** Answers a device move (site change) request. */
class MoveDeviceRequester(val request: SaasMoveDeviceSiteRequest) : DataRequest<SaasMoveDeviceSiteResp, YSNetSDKException>() {

    override fun rawRemote(value: Any?): Any? = convergenceApi().moveDeviceSite(request).execute()
}
