package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.IncrementSupportResp
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest

/** Reads which value-added services site [groupId] has from its service provider (SaaS). */
class FetchSupportTask(val groupId: String) : BaseDataRequest() {
    override fun rawRemote(value: Any?): Any? =
        RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java).checkIncrementSupport(groupId).execute()

    /** Runs the task; [listener] gets the answer on the main thread. */
    class FetchSupportRunnable(task: FetchSupportTask, listener: AsyncListener<IncrementSupportResp, YSNetSDKException>) :
        SaasRemoteRunnable<IncrementSupportResp>(task, listener)
}
