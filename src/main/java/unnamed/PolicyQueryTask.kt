package unnamed

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest

/** Cancels the trust of site [groupId] shared with its service provider (SaaS), for a site without value-added services. */
class PolicyQueryTask(val groupId: String) : BaseDataRequest() {
    override fun rawRemote(value: Any?): Any? =
        RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java).cancelSharedTrust(groupId).execute()

    /** Runs the task; [listener] gets the answer on the main thread. */
    class PolicyQueryRunnable(task: PolicyQueryTask, listener: AsyncListener<BaseRespSaaS, YSNetSDKException>) :
        SaasRemoteRunnable<BaseRespSaaS>(task, listener)
}
