package unnamed

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.RemoteResetDevicePwdRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.ResetDevicePwdRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaaSResetDevicePwdResp
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasModifyPasswordCallbackRequest
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.DataRequest

/** Asks the SaaS server to reset the password of the device that [request] names, remotely. */
class RemoteResetDevicePwdRequester(val request: RemoteResetDevicePwdRequest) :
    DataRequest<SaaSResetDevicePwdResp, YSNetSDKException>() {

    override fun rawRemote(value: Any?): Any? =
        RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
            .deviceRemoteResetPassword(request).execute()

    /** Sends the request on the executor thread; [listener] hears the answer or the error on the UI thread. */
    class RemoteRunnable(requester: RemoteResetDevicePwdRequester, listener: AsyncListener<SaaSResetDevicePwdResp, YSNetSDKException>?) :
        SaasRemoteRunnable<SaaSResetDevicePwdResp>(requester, listener)
}

/** Sets the new password carried by [request] on the device, through the SaaS server. */
class ResetDevicePwdRequester(val request: ResetDevicePwdRequest) : DataRequest<BaseRespSaaS, YSNetSDKException>() {

    override fun rawRemote(value: Any?): Any? =
        RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
            .resetDevicePassword(request).execute()

    /** Sends the request on the executor thread; [listener] hears the answer or the error on the UI thread. */
    class RemoteRunnable(requester: ResetDevicePwdRequester, listener: AsyncListener<BaseRespSaaS, YSNetSDKException>?) :
        SaasRemoteRunnable<BaseRespSaaS>(requester, listener)
}

/** Tells the SaaS server how a device password reset ended (the receipt). */
class ModifyPasswordCallbackRequester(val request: SaasModifyPasswordCallbackRequest) :
    DataRequest<BaseRespSaaS, YSNetSDKException>() {

    override fun rawRemote(value: Any?): Any? =
        RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
            .modifyPasswordCallback(request).execute()
}
