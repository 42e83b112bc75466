/*
 * Reads one device's SaaS policy records on an io thread and passes them to the view on the main
 * thread. It also submits policy changes through executor-run tasks that report back with
 * onModifyResult. The two read methods share load and differ only in which view callback they
 * feed. submitAuthorize chains two tasks: the site lookup must finish and yield a developer id
 * before the authorization task is even built. Each listener branch of both submissions dismisses
 * the waiting dialog that was shown first.
 */
package com.hikvision.hikconnect.convergence.page.service.detail

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeExtInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoParam
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteInfo
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import io.reactivex.Observable
import unnamed.AuthorizeRunnable
import unnamed.AuthorizeTask
import unnamed.DeviceServiceDetailView
import unnamed.DevicePolicyRequester
import unnamed.DevicePolicyRunnable
import unnamed.ServiceAccessRunnable
import unnamed.ServiceAccessTask
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.R

/**
 * Loads the SaaS records (service provider, policies) of one device and sends changes of its
 * policies: a device policy request for B2C sites, a site authorization otherwise.
 */
class DeviceServiceDetailPresenter(private val view: DeviceServiceDetailView) : BasePresenter(view) {

    /**
     * A new Retrofit service proxy is created on every access.
     */
    private val api: HikConvergenceApi
        get() = RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)

    private fun load(serialNo: String, onLoaded: (List<SaasDeviceInfoResp.DataEntity>) -> Unit) {
        // The request names only this one serial.
        val param = SaasDeviceInfoParam().apply { deviceSerials = listOf(serialNo) }
        // Response data that is null counts as success with no records. Only an exception thrown
        // by the call reaches the error branch.
        addDisposable(
            Observable.fromCallable { api.getDevicePolicyFromSaasV2(param).execute().data.orEmpty() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onLoaded(it) }, {
                    // On failure the view still gets its callback, with an empty list, and then
                    // the failure toast.
                    onLoaded(emptyList())
                    view.showToast(R.string.hc_public_operational_fail)
                })
        )
    }

    /** Loads the records of device [serialNo] for the own-device page. */
    fun loadDeviceInfo(serialNo: String) = load(serialNo) { view.onDeviceInfoLoaded(it) }

    /** Loads the records of device [serialNo] for the shared-device page. */
    fun loadSharedInfo(serialNo: String) = load(serialNo) { view.onSharedInfoLoaded(it) }

    /** Sends the new permissions of a B2C site's device. */
    fun submitDevicePolicy(request: B2CDevicePolicyRequest) {
        // The dialog is shown before the task is queued and dismissed in both listener branches.
        view.showWaitingDialog()
        val requester = DevicePolicyRequester(request)
        // The runnable runs on the requester's own executor. The response body is never inspected.
        requester.mExecutor.execute(DevicePolicyRunnable(requester, object : AsyncListener<BaseRespSaaS, YSNetSDKException>() {
            // Even a null result counts as success; only onError reports failure.
            override fun onResult(result: BaseRespSaaS?, from: From) {
                view.dismissWaitingDialog()
                view.onModifyResult(true)
            }

            override fun onError(error: YSNetSDKException) {
                view.dismissWaitingDialog()
                view.onModifyResult(false)
            }
        }))
    }

    /** Changes the site's authorization for the device: the site's developer is looked up first. */
    fun submitAuthorize(groupId: String, authorizeInfo: EditAuthorizeInfo, extInfo: EditAuthorizeExtInfo) {
        view.showWaitingDialog()
        // The first task only looks up the site, to find its developer.
        val task = ServiceAccessTask(groupId)
        task.mExecutor.execute(ServiceAccessRunnable(task, object : AsyncListener<SiteInfo, YSNetSDKException>() {
            override fun onResult(result: SiteInfo?, from: From) {
                // Only the first developer listed for the site is used.
                val developerId = result?.developerInfoList?.firstOrNull()?.developerId
                if (developerId.isNullOrEmpty()) {
                    // A site without a developer id is routed into this same listener's onError.
                    // That dismisses the dialog and reports failure, so no authorization is sent.
                    onError(YSNetSDKException("site $groupId has no developer", 0))
                    return
                }
                // Both info objects are sent as JSON strings, together with the site id, the
                // developer id and the fixed string "2.0".
                val authorize = AuthorizeTask(JsonUtils.toJson(authorizeInfo), JsonUtils.toJson(extInfo), groupId, developerId, "2.0")
                authorize.mExecutor.execute(AuthorizeRunnable(authorize, object : AsyncListener<BaseRespV3?, YSNetSDKException>() {
                    override fun onResult(result: BaseRespV3?, from: From) {
                        view.dismissWaitingDialog()
                        view.onModifyResult(true)
                    }

                    override fun onError(error: YSNetSDKException) {
                        view.dismissWaitingDialog()
                        view.onModifyResult(false)
                    }
                }))
            }

            // A failed site lookup ends the flow here as a failed change.
            override fun onError(error: YSNetSDKException) {
                view.dismissWaitingDialog()
                view.onModifyResult(false)
            }
        }))
    }
}
