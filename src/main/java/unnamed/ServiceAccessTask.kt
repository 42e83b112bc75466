package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteInfo
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest

/** Reads the trust service's record of site [groupId] (its developers, needed to change the site's authorization). */
class ServiceAccessTask(val groupId: String) : BaseDataRequest() {
    override fun rawRemote(value: Any?): Any? =
        RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java).getSiteInfo(groupId).execute().data

    /** Runs the task; [listener] gets the site on the main thread. */
    class RemoteTask(task: ServiceAccessTask, listener: AsyncListener<SiteInfo, YSNetSDKException>) :
        SaasRemoteRunnable<SiteInfo>(task, listener)

    /** The same runnable under the name the provider detail page uses. */
    class ServiceAccessRunnable(task: ServiceAccessTask, listener: AsyncListener<SiteInfo, YSNetSDKException>) :
        SaasRemoteRunnable<SiteInfo>(task, listener)
}

/** Runs a [ServiceAccessTask]; [listener] gets the site on the main thread. */
class ServiceAccessRunnable(task: ServiceAccessTask, listener: AsyncListener<SiteInfo, YSNetSDKException>) :
    SaasRemoteRunnable<SiteInfo>(task, listener)
