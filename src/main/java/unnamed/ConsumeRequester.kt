package unnamed

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.TenantSiteConsumeRequest
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.DataRequest

/**
 * Consumes the SaaS trust message [msgId]: [acceptance] is 1 when the user accepts it and 0 when
 * the user declines; [request] carries what the acceptance needs (agreement, group, contact).
 */
class ConsumeRequester(
    val msgId: String,
    val acceptance: Int,
    val request: TenantSiteConsumeRequest
) : DataRequest<BaseRespSaaS, YSNetSDKException>() {

    override fun rawRemote(value: Any?): Any? =
        RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
            .setSaasMessageConsume(msgId, acceptance, request).execute()

    /** Sends the request on the calling (executor) thread and hands the answer or the error to [listener] on the UI thread. */
    class ExecuteRunnable(requester: ConsumeRequester, listener: AsyncListener<BaseRespSaaS, YSNetSDKException>?) :
        SaasRemoteRunnable<BaseRespSaaS>(requester, listener)
}

/** The runnable that sends a [ConsumeRequester] on its executor. */
typealias ConsumeRequesterTask = ConsumeRequester.ExecuteRunnable
