package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.SiteAuthorizeInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasSiteRejectAuthorizeInfo
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.DataRequest

/**
 * Declines the trust permission message [authorizeId]: the site of [authorizeInfo] and, in [ext], the
 * devices with the policies that were offered.
 */
class ApiRequestTask(
    val authorizeId: String?,
    val appKey: String?,
    val authorizeInfo: SiteAuthorizeInfo,
    val ext: SaasSiteRejectAuthorizeInfo
) : DataRequest<BaseRespV3, YSNetSDKException>() {

    override fun rawRemote(value: Any?): Any? =
        RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java).rejectTrust(
            authorizeId ?: "", appKey ?: "", JsonUtils.toJson(authorizeInfo), JsonUtils.toJson(ext), ext.version ?: ""
        ).execute()

    /** Sends the task on its executor; [listener] hears the answer on the UI thread. */
    class ApiRequestRunnable(task: ApiRequestTask, listener: AsyncListener<BaseRespV3, YSNetSDKException>?) :
        SaasRemoteRunnable<BaseRespV3>(task, listener)
}
