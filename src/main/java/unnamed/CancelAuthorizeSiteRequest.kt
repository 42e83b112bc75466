package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest

/**
 * Withdraws the trust given to site [siteId]: the site's developer (open user) is read from the
 * trust service first, then its authorization is cancelled.
 */
class CancelAuthorizeSiteRequest(val siteId: String) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any? {
        val api = RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
        val openUserId = api.getSiteInfo(siteId).execute().data?.developerInfoList?.firstOrNull()?.developerId
            ?: throw YSNetSDKException("site $siteId has no developer", 0)
        return api.cancelTrust(siteId, openUserId).execute()
    }

    /** Runs the request; [listener] gets the answer on the main thread. */
    class RemoteRunnable(request: CancelAuthorizeSiteRequest, listener: AsyncListener<BaseRespV3, YSNetSDKException>) :
        SaasRemoteRunnable<BaseRespV3>(request, listener)
}
