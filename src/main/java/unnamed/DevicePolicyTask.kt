/*
 * Builds the SaaS convergence API from RetrofitFactory and posts the permission change through
 * BaseDataRequest's remote path. RemoteTask hands that task and its listener to
 * SaasRemoteRunnable, which runs it.
 */
package unnamed

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest

/** Sends the device permissions of [request] (SaaS). */
class DevicePolicyTask(val request: B2CDevicePolicyRequest?) : BaseDataRequest() {
    /**
     * A null request sends an empty B2CDevicePolicyRequest instead of failing. The Retrofit call's
     * execute() blocks, so this must run off the main thread.
     */
    override fun rawRemote(value: Any?): Any? =
        RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
            .b2cModifyDevicePermission(request ?: B2CDevicePolicyRequest()).execute()

    /** Runs the task; [listener] gets the answer on the main thread. */
    class RemoteTask(task: DevicePolicyTask, listener: AsyncListener<BaseRespSaaS, YSNetSDKException>) :
        SaasRemoteRunnable<BaseRespSaaS>(task, listener)
}
