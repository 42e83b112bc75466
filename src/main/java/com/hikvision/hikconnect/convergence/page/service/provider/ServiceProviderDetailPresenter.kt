/*
 * Drives a service-provider detail screen through its view. checkIncrementSupport runs a support
 * query on a task executor, then chains a service-access query or a policy query, and both
 * callbacks receive this presenter. checkDeviceRoles checks devices one at a time on an IO thread,
 * using currentDeviceIndex as a shared cursor, and reports one pass/fail result to the view.
 * loadGroupDevices either fills the view's rows directly or first fetches device names for the
 * rows' group ids. currentDeviceIndex is never reset in this class, so a new role check continues
 * from the stored index unless the caller sets it back to 0.
 */
package com.hikvision.hikconnect.convergence.page.service.provider

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.base.frame.BasePresenter
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.arouter.Axiom2ReactService
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.Axiom2ReactResponse
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.IncrementSupportResp
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.InstallerDetailList
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteDetail
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AppHelpers
import unnamed.CustomAudioChannelContract
import unnamed.FetchSupportTask
import unnamed.FetchSupportTask.FetchSupportRunnable
import unnamed.GroupDeviceNamesObserver
import unnamed.PolicyQueryTask
import unnamed.PolicyQueryTask.PolicyQueryRunnable
import unnamed.ProviderGroupCallback
import unnamed.ProviderPolicyCallback
import unnamed.ServiceAccessTask
import unnamed.ServiceAccessTask.ServiceAccessRunnable
import unnamed.ServiceProviderDetailView

class ServiceProviderDetailPresenter(val view: ServiceProviderDetailView) :
    BasePresenter(view), CustomAudioChannelContract {
    /**
     * Index into the list given to checkDeviceRoles of the device now being queried;
     * onRoleResponse advances it by one for each passing device.
     */
    var currentDeviceIndex = 0
    fun checkIncrementSupport(groupId: String) {
        // This method dismisses the dialog only on error or an empty response; the two chained
        // queries below do not dismiss it here.
        view!!.showWaitingDialog()
        val fetchSupportTask = FetchSupportTask(groupId)
        fetchSupportTask.mExecutor.execute(
            FetchSupportRunnable(
                fetchSupportTask,  // 匿名函数开始
                object : AsyncListener<IncrementSupportResp, YSNetSDKException>() {
                    // Calls the base handler first, then dismisses the dialog so the screen does
                    // not stay in the waiting state.
                    override fun onError(error: YSNetSDKException) {
                        super.onError(error)
                        view!!.dismissWaitingDialog()
                    }

                    override fun onResult(resp: IncrementSupportResp?, from: From) {
                        var support = false
                        // A null response or empty data ends the flow with no follow-up query.
                        if (!AppHelpers.isNotNull(resp) || resp!!.getData().isEmpty()) {
                            view!!.dismissWaitingDialog()
                            return
                        }
                        // Scans every entry without breaking; support becomes true if any entry is
                        // open with service code 1, 2, 3 or 4. For example, entries (open, 5) and
                        // (open, 2) give true, while a single entry (closed, 1) gives false.
                        for (dto: IncrementSupportResp.IncrementSupport in resp!!.getData()) {
                            if (dto.getOpenStatus() && (dto.getServiceName() == 1 || dto.getServiceName() == 2 || dto.getServiceName() == 3 || dto.getServiceName() == 4)) {
                                support = true
                            }
                        }
                        // With support, the group's service access is queried, and the result goes
                        // to ProviderGroupCallback with the group id and this presenter.
                        if (support) {
                            val serviceAccessTask = ServiceAccessTask(groupId)
                            serviceAccessTask
                                .mExecutor
                                .execute(
                                    ServiceAccessRunnable(
                                        serviceAccessTask,
                                        ProviderGroupCallback(
                                            groupId,
                                            this@ServiceProviderDetailPresenter
                                        )
                                    )
                                )
                            return
                        }
                        // Without support, a policy query runs for the same group instead.
                        val policyQueryTask = PolicyQueryTask(groupId)
                        policyQueryTask.mExecutor.execute(
                            PolicyQueryRunnable(
                                policyQueryTask,
                                ProviderPolicyCallback(this@ServiceProviderDetailPresenter)
                            )
                        )
                    }
                })
        )
    }

    /**
     * 批量检查设备角色，全部有权限才算通过
     */
    fun checkDeviceRoles(devices: List<DeviceInfoExt>, groupId: String) {
        // Runs the blocking role query off the main thread and delivers the result on it. Each
        // call checks only the device at currentDeviceIndex; onRoleResponse calls this method
        // again to walk the rest of the list.
        val disposable =
            Observable.fromCallable { queryDeviceRole(devices, this) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onRoleResponse(this, devices, groupId, response)
                }) { throwable ->
                    onRoleError(this, groupId, throwable)
                }
        // Registered with the presenter's disposables so the pending query is tracked with the
        // presenter.
        addDisposable(disposable)
    }

    companion object {
        @JvmStatic
        fun loadGroupDevices(
            presenter: ServiceProviderDetailPresenter,
            data: InstallerDetailList
        ) {
            // Null rows are treated as an empty list, so both branches below work on a list.
            val rows = if (data.rows == null) ArrayList<SiteDetail>() else data.rows!!
            // Group ids of the rows, with null or empty ids dropped; they are comma-joined for the
            // name request.
            val deviceSerialList = rows.map { it.groupId }.filter { !it.isNullOrEmpty() }
            // Nothing is added to this list here. The branch below therefore depends only on
            // deviceSerialList, and the second request argument is an empty string.
            val isapiDeviceSerial = mutableListOf<String>()
            if (deviceSerialList.isEmpty() && isapiDeviceSerial.isEmpty()) {
                // With no ids to resolve, rows are cleared and refilled at once; a missing
                // totalPage or page defaults to 1.
                presenter.view!!.clearRows()
                AppHelpers.fillRows(
                    presenter.view,
                    rows,
                    data.totalPage ?: 1,
                    data.page ?: 1,
                    null,
                    8,
                    null
                )
            } else {
                // Otherwise names are fetched for the joined ids, for example "a,b" for ids a and
                // b, and GroupDeviceNamesObserver receives the rows and paging data.
                val hikApi: HikConvergenceApi = RetrofitFactory.getRetrofit().create(
                    HikConvergenceApi::class.java
                )

                hikApi.getGroupDeviceNames(
                    deviceSerialList.joinToString(","),
                    isapiDeviceSerial.joinToString(",")
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(GroupDeviceNamesObserver(presenter, rows, data))
            }
        }

        /**
         * Resolves Axiom2ReactService through ARouter and queries only the device at
         * currentDeviceIndex for the two installer roles. An empty list, an index past the end or
         * a null response throws. fromCallable then routes the exception to onRoleError, which
         * yields false.
         */
        fun queryDeviceRole(
            devices: List<DeviceInfoExt>,
            presenter: ServiceProviderDetailPresenter
        ): Axiom2ReactResponse {
            val ax2ReactService =
                ARouter.getInstance().navigation(Axiom2ReactService::class.java)
            val device = devices[presenter.currentDeviceIndex]
            return ax2ReactService.queryAx2Response(
                device.deviceSerial,
                null,
                arrayOf("installerAdmin", "installEmployee"),
                null,
                null
            )!!
        }

        /**
         * Only statusCode 1 passes. With three devices that all pass, the index moves 0→1 and 1→2
         * with a new check each time, then 2→3, which equals the size, so true is reported. Any
         * other code stops at once with false.
         */
        private fun onRoleResponse(
            presenter: ServiceProviderDetailPresenter,
            devices: List<DeviceInfoExt>,
            groupId: String,
            response: Axiom2ReactResponse
        ) {
            // 权限校验完成设备角色
            if (response.statusCode == 1) {
                presenter.currentDeviceIndex++
                if (presenter.currentDeviceIndex < devices.size) {
                    presenter.checkDeviceRoles(devices, groupId)
                } else {
                    presenter.view.onRoleCheckResult(true, groupId)
                }
            } else {
                presenter.view.onRoleCheckResult(false, groupId)
            }
        }

        /**
         * Any error fails the whole check with false; the throwable is not inspected.
         */
        private fun onRoleError(
            presenter: ServiceProviderDetailPresenter,
            groupId: String,
            throwable: Throwable
        ) {
            presenter.view.onRoleCheckResult(false, groupId)
        }
    }
}
